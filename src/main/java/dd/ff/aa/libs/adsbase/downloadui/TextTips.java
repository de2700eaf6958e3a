package dd.ff.aa.libs.adsbase.downloadui;

import android.content.Context;

import app.libs.adsbase.js.model.AdInfo;
import app.ads.sdk.libs.adsbase.text.DownloadTexts;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.support.client.NetworkUtils;
import dd.ff.aa.libs.common.system.StorageUtils;
import dd.ff.aa.libs.core.util.ThreadUtils;

/**
 * Posts short text messages for download events; added, started, completed and failed produce a
 * tip, progress and stopped do not.
 */
class TextTips implements DownloadListener {

    private DownloadController owner;

    Context appContext;

    TextTips(Context paramContext, DownloadController paramDownloadController) {
        appContext = paramContext.getApplicationContext();
        owner = paramDownloadController;
    }

    @Override
    public void onEvent(int k) {

    }

    @Override
    public void onDownloadProgress(CacheKey paramCacheKey, long l1, long l2, int k, long l3) {

    }

    @Override
    public void onDownloadAdded(CacheKey paramCacheKey) {
        showTip(DownloadTexts.getAddedTip());
    }

    @Override
    public void onDownloadStarted(CacheKey paramCacheKey) {
        String tipContent;
        String appName = "";
        AdInfo task = findTask(paramCacheKey);
        tipContent = DownloadTexts.getStartedTip();
        // An ad without AdData or AppInfo keeps the generic started text.
        if (task != null && task.getAdData() != null && task.getAdData().getAppInfo() != null) {
            appName = task.getAdData().getAppInfo().getName();
        }
        // An empty app name keeps the generic started text; otherwise the name goes into the
        // format.
        if (appName != null && !appName.equals("")) {
            tipContent = String.format(DownloadTexts.getStartedTipFormat(), appName);
        }
        showTip(tipContent);
    }

    @Override
    public void onDownloadCompleted(CacheKey paramCacheKey) {
        // Throws on a null key, because this method has no try block.
        if (paramCacheKey.getFile() != null && paramCacheKey.getFile().getPath() != null && paramCacheKey.getFile().exists()) {
            String adClickUrl = null;
            AdInfo task = findTask(paramCacheKey);
            if (task != null) {
                adClickUrl = task.getClickUrl();
            }
            if (adClickUrl == null)
                return;
            // A blank click url produces no tip.
            if ("".equals(adClickUrl.trim()))
                return;
            showTip(DownloadTexts.getCompletedTip());
            return;
        }
    }

    @Override
    public void onDownloadFailed(CacheKey paramCacheKey) {
        try {
            // The default text is shown only if an exception happens after this line but before
            // the choice below.
            String tipContent = DownloadTexts.getDefaultFailedTip();
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                long apksize = paramCacheKey.getLength();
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
            showTip(tipContent);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadStopped(CacheKey paramCacheKey) {

    }

    private AdInfo findTask(CacheKey paramCacheKey) {
        if (this.owner == null || paramCacheKey == null)
            return null;
        if (paramCacheKey.getUrl() == null)
            return null;
        return owner.getTask(paramCacheKey);
    }

    private void showTip(String message) {
        try {
            // Posted through ThreadUtils rather than shown directly, because events may arrive on
            // any thread.
            ThreadUtils.getInstance().post(new ShowTipRunnable(this, message));
        } catch (Throwable th) {
        }
    }

}
