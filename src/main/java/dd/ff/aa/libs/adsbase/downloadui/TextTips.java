/*
 * Shows short text tips for added, started, completed and failed downloads by posting a
 * ShowTipRunnable through ThreadUtils. Progress, stopped and generic events are ignored. The
 * started tip looks up the ad through the owner to insert the app name. The completed tip appears
 * only when the file exists and the ad has a non-blank click url.
 */
package dd.ff.aa.libs.adsbase.downloadui;

import android.content.Context;

import app.libs.adsbase.js.model.AdInfo;
import app.ads.sdk.libs.adsbase.text.DownloadTexts;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.support.client.NetworkUtils;
import dd.ff.aa.libs.common.system.StorageUtils;
import dd.ff.aa.libs.core.util.ThreadUtils;

class TextTips implements DownloadListener {

    private DownloadController owner;

    Context appContext;

    TextTips(Context context, DownloadController controller) {
        appContext = context.getApplicationContext();
        owner = controller;
    }

    @Override
    public void onEvent(int event) {

    }

    @Override
    public void onDownloadProgress(CacheKey key, long bytesRead, long contentLength, int percent, long speed) {

    }

    @Override
    public void onDownloadAdded(CacheKey key) {
        // The added tip does not look up the ad, so it shows for unregistered downloads too.
        showTip(DownloadTexts.getAddedTip());
    }

    @Override
    public void onDownloadStarted(CacheKey key) {
        String tipContent;
        String appName = "";
        AdInfo task = findTask(key);
        tipContent = DownloadTexts.getStartedTip();
        // An ad without AdData or AppInfo keeps the generic started text.
        if (task != null && task.getAdData() != null && task.getAdData().getAppInfo() != null) {
            appName = task.getAdData().getAppInfo().getName();
        }
        // For example, an app name "Foo" is formatted into the started-tip template. A null or
        // empty name keeps the plain started text.
        if (appName != null && !appName.equals("")) {
            tipContent = String.format(DownloadTexts.getStartedTipFormat(), appName);
        }
        showTip(tipContent);
    }

    @Override
    public void onDownloadCompleted(CacheKey key) {
        // There is no tip unless the file exists, and a null click url or one that is blank after
        // trim, such as "  ", also returns without a tip.
        if (key.getFile() != null && key.getFile().getPath() != null && key.getFile().exists()) {
            String adClickUrl = null;
            AdInfo task = findTask(key);
            if (task != null) {
                adClickUrl = task.getClickUrl();
            }
            if (adClickUrl == null)
                return;
            if ("".equals(adClickUrl.trim()))
                return;
            showTip(DownloadTexts.getCompletedTip());
            return;
        }
    }

    @Override
    public void onDownloadFailed(CacheKey key) {
        try {
            String tipContent = DownloadTexts.getDefaultFailedTip();
            // Offline gives the no-network text. Online, a length of 0 or less is checked as
            // 10485760 bytes, and enough space gives the failed text, otherwise the no-space text.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                long apksize = key.getLength();
                // Assume 10 MB when the size is unknown.
                if (apksize <= 0) {
                    apksize = 10485760L;
                }
                if (StorageUtils.hasEnoughSpace(appContext, apksize)) {
                    tipContent = DownloadTexts.getFailedTip();
                } else {
                    tipContent = DownloadTexts.getNoSpaceTip();
                }
            } else {
                tipContent = DownloadTexts.getNoNetworkTip();
            }
            // An exception from the key or the utility calls skips the tip entirely, because the
            // catch lies outside showTip.
            showTip(tipContent);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadStopped(CacheKey key) {

    }

    private AdInfo findTask(CacheKey key) {
        // A missing owner, key or url gives null, which callers treat like an unregistered
        // download.
        if (this.owner == null || key == null)
            return null;
        if (key.getUrl() == null)
            return null;
        return owner.getTask(key);
    }

    private void showTip(String message) {
        try {
            // The tip is shown later through the posted runnable, and a failure to post is
            // swallowed.
            ThreadUtils.getInstance().post(new ShowTipRunnable(this, message));
        } catch (Throwable th) {
        }
    }

}
