package dd.ff.aa.libs.adsbase.downloadui;

import android.content.Context;
import android.content.Intent;

import dd.ff.aa.libs.core.util.ShareLauncher;
import dd.ff.aa.libs.image.cache.entry.CacheKey;

import java.io.File;

/**
 * Opens the system installer for a finished download.
 */
class CompletedTaskRunnable implements Runnable {

    final DownloadController owner;

    final CacheKey key;

    CompletedTaskRunnable(DownloadController controller, CacheKey cacheKey) {
        this.owner = controller;
        this.key = cacheKey;
    }

    @Override
    public void run() {
        // Does nothing when the file is gone. Errors from building or starting the intent are
        // swallowed so run never throws.
        try {
            File file = key.getFile();
            if (file == null || !file.exists()) {
                return;
            }
            Context context = owner.getContext();
            Intent intent = ShareLauncher.createIntent(context, file.getPath());
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Throwable th) {
        }
    }
}
