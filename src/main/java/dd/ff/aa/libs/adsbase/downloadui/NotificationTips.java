package dd.ff.aa.libs.adsbase.downloadui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import ads.webview.AdManager;
import app.libs.adsbase.js.model.AdInfo;
import app.ads.sdk.libs.adsbase.text.DownloadTexts;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.support.client.NetworkUtils;
import app.ads.sdk.libs.common.utils.PackageUtils;
import dd.ff.aa.libs.core.util.ShareLauncher;
import dd.ff.aa.libs.common.system.StorageUtils;

import java.util.HashMap;

/**
 * Shows download state in the status bar, one DownloadNotification per url, and only while
 * AdManager allows notification tips.
 */
class NotificationTips implements DownloadListener {

    private HashMap tipsByKey = new HashMap();

    private Context appContext;

    private DownloadController owner;

    NotificationTips(Context paramContext, DownloadController paramDownloadController) {
        appContext = paramContext.getApplicationContext();
        owner = paramDownloadController;
    }

    @Override
    public void onEvent(int k) {

    }

    @Override
    public void onDownloadProgress(CacheKey paramCacheKey, long l1, long l2, int k, long l3) {
        try {
            // The flag is read on every event, so turning it off stops updates for downloads
            // already running.
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notificationTips = getTipsFor(paramCacheKey);
            if (notificationTips == null)
                return;
            notificationTips.showProgress(k, l3);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadAdded(CacheKey paramCacheKey) {

    }

    @Override
    public void onDownloadStarted(CacheKey paramCacheKey) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notificationTips = getTipsFor(paramCacheKey);
            if (notificationTips == null)
                return;
            notificationTips.showStarted();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadCompleted(CacheKey paramCacheKey) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notificationTips = getTipsFor(paramCacheKey);
            if (notificationTips == null)
                return;
            // A completed event whose file is missing or has no path shows nothing.
            if (paramCacheKey.getFile() != null && paramCacheKey.getFile().getPath() != null && paramCacheKey.getFile().exists()) {
                notificationTips.showCompleted(paramCacheKey.getFile().getPath());
                return;
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadFailed(CacheKey paramCacheKey) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            long size;
            DownloadNotification notificationTips = getTipsFor(paramCacheKey);
            if (notificationTips == null)
                return;
            // The failure text is chosen in order: no network, then not enough space, then a
            // general failure.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                size = paramCacheKey.getLength();
                // Assume 10 MB when the size is unknown.
                if (size <= 0) {
                    size = 10485760;
                }
                if (StorageUtils.hasEnoughSpace(appContext, size)) {
                    notificationTips.showFailed(DownloadTexts.getFailedTip());
                } else {
                    notificationTips.showFailed(DownloadTexts.getNoSpaceTip());
                }
            } else {
                notificationTips.showFailed(DownloadTexts.getNoNetworkTip());
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadStopped(CacheKey paramCacheKey) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notificationTips = getTipsFor(paramCacheKey);
            if (notificationTips == null)
                return;
            notificationTips.showStopped(DownloadTexts.getStoppedTip());
        } catch (Throwable th) {
        }
    }

    // One notification per download url, created on first use.
    private DownloadNotification getTipsFor(CacheKey paramCacheKey) {
        try {
            if (this.owner == null || paramCacheKey == null)
                return null;
            String keyAsString = paramCacheKey.getUrl();
            if (keyAsString == null)
                return null;
            AdInfo task = owner.getTask(paramCacheKey);
            if (task == null)
                return null;
            if (tipsByKey.containsKey(keyAsString)) {
                return (DownloadNotification) tipsByKey.get(keyAsString);
            } else {
                // The notification id comes from the key's id hash, not the url hash used for the
                // map key.
                DownloadNotification notification = new DownloadNotification(appContext, task, hashOf(paramCacheKey));
                tipsByKey.put(keyAsString, notification);
                return notification;
            }
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * A null key gives id 0.
     */
    public static int hashOf(CacheKey paramCacheKey) {
        if (paramCacheKey != null)
            return paramCacheKey.getFileName().hashCode();
        return 0;
    }

    /**
     * hashCode serves as both the PendingIntent request code and the notification id, so a second
     * call with the same value replaces the first notification and its intent.
     */
    public static void showNotification(Context paramContext, int hashCode, String paramString2) {
        try {
            NotificationManager notificationManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent activity = PendingIntent.getActivity(paramContext, hashCode, ShareLauncher.createIntent(paramContext, paramString2), PendingIntent.FLAG_UPDATE_CURRENT);
            String appLabel = DownloadTexts.getDefaultNotificationTitle();
            // If the package label can't be read the default title stays.
            try {
                appLabel = PackageUtils.getPackageInfo(paramContext, paramString2).getLabel();
            } catch (Throwable th) {
            }
            // Framework drawable used when the app icon can't be read.
            int resourceId = 17301620;
            try {
                resourceId = PackageUtils.getPackageInfo(paramContext, paramContext.getPackageName()).getIconId();
            } catch (Throwable th) {
            }
            Notification notification = null;
            // Builder path from Lollipop on; older releases use the legacy fields and
            // setLatestEventInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Notification.Builder builder = new Notification.Builder(paramContext);
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                builder.setTicker(DownloadTexts.getNotificationText());
                builder.setSmallIcon(resourceId);
                builder.setContentTitle(appLabel);
                builder.setContentText(DownloadTexts.getNotificationText());
                builder.setContentIntent(activity);
                notification = builder.build();
            } else {
                notification = new Notification();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.when = System.currentTimeMillis();
                notification.tickerText = DownloadTexts.getNotificationText();
                notification.icon = resourceId;
                notification.setLatestEventInfo(paramContext, appLabel, DownloadTexts.getNotificationText(), activity);
            }
            notificationManager.notify(hashCode, notification);
        } catch (Throwable th) {
        }
    }
}
