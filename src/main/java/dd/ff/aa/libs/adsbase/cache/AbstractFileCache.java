package dd.ff.aa.libs.adsbase.cache;

import android.content.Context;

import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.image.cache.FetchManager;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.listener.ImageEventListener;
import dd.ff.aa.libs.image.cache.listener.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads files into a folder of the app's files through the one FetchManager, and turns the
 * fetch events of its own keys into the onTask hooks and the DownloadListener calls.
 */
public abstract class AbstractFileCache implements ResultCallback, ImageEventListener {

    private Context appContext;

    private File directory;

    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    // Keys this cache enqueued; events for any other key are someone else's.
    private final Set<CacheKey> pendingKeys = Collections.synchronizedSet(new HashSet<CacheKey>());

    /**
     * Keeps the application context so no activity is held, and files go to files/downloads.
     */
    public AbstractFileCache(Context context) {
        appContext = context.getApplicationContext();
        directory = new File(appContext.getFilesDir(), "downloads");
        // The FetchManager reports every key here, so each handler below first checks that the key
        // is one this cache enqueued.
        FetchManager.getInstance().register(this);
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addListener(DownloadListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * @return a copy of the listeners, in the order they were added
     */
    public List<DownloadListener> getListeners() {
        synchronized (listeners) {
            return new ArrayList<DownloadListener>(listeners);
        }
    }

    /**
     * Downloads the url; the file is accepted without a check.
     *
     * @return whether the download was queued
     */
    public boolean startDownload(String url) {
        return start(new CacheKey(url));
    }

    /**
     * Downloads the url; the file counts only when its MD5 equals md5.
     *
     * @return whether the download was queued
     */
    public boolean startVerifiedDownload(String url, String md5) {
        return start(new CacheKey(url, md5));
    }

    /**
     * Returns false on an invalid key, a refused enqueue or any thrown error. The added hooks run
     * before the enqueue, so they fire even when the enqueue is then refused.
     */
    private boolean start(CacheKey key) {
        try {
            if (!key.isValid()) {
                return false;
            }
            key.setFile(new File(directory, key.getFileName()));
            // Tracked before enqueue, so an event raised while enqueue runs already finds the key.
            pendingKeys.add(key);
            onTaskAdded(key);
            // Iterating a copy lets a listener add listeners during the call. Each listener's
            // throw is swallowed so the rest still hear.
            for (DownloadListener listener : getListeners()) {
                try {
                    listener.onDownloadAdded(key);
                } catch (Throwable th) {
                }
            }
            if (!FetchManager.getInstance().enqueue(appContext, key, this)) {
                // A refused key is no longer tracked, so any later event for it is ignored.
                pendingKeys.remove(key);
                return false;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    protected abstract void onTaskAdded(CacheKey key);

    protected abstract void onTaskStarted(CacheKey key);

    protected abstract void onTaskFailed(CacheKey key);

    protected abstract void onTaskStopped(CacheKey key);

    protected abstract void onTaskCompleted(CacheKey key);

    protected abstract void onTaskAlreadyDownloaded(CacheKey key);

    /**
     * A file with a checksum must match it; one without must only be there and not empty.
     */
    @Override
    public boolean checkFile(CacheKey key) {
        try {
            File file = key.getFile();
            // With a checksum FileVerifier alone decides. The exists-and-not-empty test applies
            // only without one.
            if (key.getChecksum() != null) {
                return FileVerifier.verify(file, key.getChecksum());
            }
            return file != null && file.isFile() && file.length() > 0;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * A download without a checksum is accepted as it comes.
     */
    @Override
    public boolean skipCheck(CacheKey key) {
        return key.getChecksum() == null;
    }

    /**
     * The file was already there. The subclass hears onTaskAlreadyDownloaded, but listeners get
     * the same onDownloadCompleted as after a fresh download.
     */
    @Override
    public void onReady(CacheKey key) {
        if (!untrack(key)) {
            return;
        }
        try {
            onTaskAlreadyDownloaded(key);
        } catch (Throwable th) {
        }
        for (DownloadListener listener : getListeners()) {
            try {
                listener.onDownloadCompleted(key);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Start and progress leave the key tracked, since more events follow.
     */
    @Override
    public void onStart(CacheKey key) {
        if (!isTracked(key)) {
            return;
        }
        try {
            onTaskStarted(key);
        } catch (Throwable th) {
        }
        for (DownloadListener listener : getListeners()) {
            try {
                listener.onDownloadStarted(key);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onProgress(CacheKey key, long bytesRead, long contentLength, int progress, long durationMs) {
        if (!isTracked(key)) {
            return;
        }
        // Listeners get the mean speed in bytes per second.
        long speed = durationMs > 0 ? bytesRead * 1000 / durationMs : 0;
        // For example, 512000 bytes read in 2000 ms give a speed of 256000. A duration of 0 gives
        // 0 instead of dividing by zero.
        for (DownloadListener listener : getListeners()) {
            try {
                listener.onDownloadProgress(key, bytesRead, contentLength, progress, speed);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onComplete(CacheKey key) {
        if (!untrack(key)) {
            return;
        }
        try {
            onTaskCompleted(key);
        } catch (Throwable th) {
        }
        for (DownloadListener listener : getListeners()) {
            try {
                listener.onDownloadCompleted(key);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onFailure(CacheKey key) {
        if (!untrack(key)) {
            return;
        }
        try {
            onTaskFailed(key);
        } catch (Throwable th) {
        }
        for (DownloadListener listener : getListeners()) {
            try {
                listener.onDownloadFailed(key);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A stop leaves the key tracked, so the download can still report later. A cancel drops it,
     * and both reach the same hooks.
     */
    @Override
    public void onStop(CacheKey key) {
        if (!isTracked(key)) {
            return;
        }
        stopped(key);
    }

    @Override
    public void onCancel(CacheKey key) {
        if (!untrack(key)) {
            return;
        }
        stopped(key);
    }

    private void stopped(CacheKey key) {
        try {
            onTaskStopped(key);
        } catch (Throwable th) {
        }
        for (DownloadListener listener : getListeners()) {
            try {
                listener.onDownloadStopped(key);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A null key is never tracked.
     */
    private boolean isTracked(CacheKey key) {
        return key != null && pendingKeys.contains(key);
    }

    // Ready, complete, failure and cancel end a download, so the key is dropped on the first one.
    private boolean untrack(CacheKey key) {
        return key != null && pendingKeys.remove(key);
    }
}
