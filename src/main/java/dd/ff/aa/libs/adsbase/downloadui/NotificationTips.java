/*
 * Shows download state in system notifications, one DownloadNotification per url, but only while
 * AdManager reports notification tips as enabled. That flag is checked again on every callback. A
 * notification is created only when the owner has a registered task for the key, so unregistered
 * downloads never get one. A failure picks its text from network availability first and then free
 * space. The static showNotification posts a separate auto-cancel notification whose tap opens the
 * intent ShareLauncher builds for an apk path.
 */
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

class NotificationTips implements DownloadListener {

    /**
     * Raw map from url to its DownloadNotification. Entries are added in getTipsFor and not
     * removed here.
     */
    private HashMap tipsByKey = new HashMap();

    private Context appContext;

    private DownloadController owner;

    NotificationTips(Context context, DownloadController controller) {
        // Only the application context is kept, so this long-lived listener holds no Activity.
        appContext = context.getApplicationContext();
        owner = controller;
    }

    @Override
    public void onEvent(int event) {

    }

    @Override
    public void onDownloadProgress(CacheKey key, long bytesRead, long contentLength, int percent, long speed) {
        try {
            // Because the flag is read per callback, turning it off mid-download stops updates
            // from the next event on.
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notification = getTipsFor(key);
            if (notification == null)
                return;
            notification.showProgress(percent, speed);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadAdded(CacheKey key) {

    }

    @Override
    public void onDownloadStarted(CacheKey key) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notification = getTipsFor(key);
            if (notification == null)
                return;
            notification.showStarted();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadCompleted(CacheKey key) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notification = getTipsFor(key);
            if (notification == null)
                return;
            // The completed state is shown only when the downloaded file exists. Otherwise the
            // notification keeps its last state.
            if (key.getFile() != null && key.getFile().getPath() != null && key.getFile().exists()) {
                notification.showCompleted(key.getFile().getPath());
                return;
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadFailed(CacheKey key) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            long size;
            DownloadNotification notification = getTipsFor(key);
            if (notification == null)
                return;
            // With the network down, the no-network text is shown. With it up, a length of 0 or
            // less is treated as 10485760 bytes, and enough space gives the generic failed text,
            // otherwise the no-space text.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                size = key.getLength();
                // Assume 10 MB when the size is unknown.
                if (size <= 0) {
                    size = 10485760;
                }
                if (StorageUtils.hasEnoughSpace(appContext, size)) {
                    notification.showFailed(DownloadTexts.getFailedTip());
                } else {
                    notification.showFailed(DownloadTexts.getNoSpaceTip());
                }
            } else {
                notification.showFailed(DownloadTexts.getNoNetworkTip());
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadStopped(CacheKey key) {
        try {
            if (!AdManager.isDownloadTipsDisplayOnNotification()) {
                return;
            }
            DownloadNotification notification = getTipsFor(key);
            if (notification == null)
                return;
            notification.showStopped(DownloadTexts.getStoppedTip());
        } catch (Throwable th) {
        }
    }

    // One notification per download url, created on first use.
    private DownloadNotification getTipsFor(CacheKey key) {
        try {
            // A missing owner, key, url or registered task returns null, and every caller then
            // returns silently.
            if (this.owner == null || key == null)
                return null;
            String url = key.getUrl();
            if (url == null)
                return null;
            AdInfo task = owner.getTask(key);
            if (task == null)
                return null;
            if (tipsByKey.containsKey(url)) {
                return (DownloadNotification) tipsByKey.get(url);
            } else {
                // The notification id comes from the key's file name hash, not the url hash used for the
                // map key.
                DownloadNotification notification = new DownloadNotification(appContext, task, hashOf(key));
                tipsByKey.put(url, notification);
                return notification;
            }
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * A null key gives 0. A key whose getFileName() is null throws NullPointerException, which
     * getTipsFor catches.
     */
    public static int hashOf(CacheKey key) {
        if (key != null)
            return key.getFileName().hashCode();
        return 0;
    }

    public static void showNotification(Context context, int hashCode, String apkPath) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // hashCode serves as both the PendingIntent request code and the notification id, so a
            // later call with the same value replaces the earlier notification.
            // FLAG_UPDATE_CURRENT refreshes the existing intent's extras.
            PendingIntent activity = PendingIntent.getActivity(context, hashCode, ShareLauncher.createIntent(context, apkPath), PendingIntent.FLAG_UPDATE_CURRENT);
            // The default title stays only if the apk's package info or label cannot be read.
            String appLabel = DownloadTexts.getDefaultNotificationTitle();
            try {
                appLabel = PackageUtils.getPackageInfo(context, apkPath).getLabel();
            } catch (Throwable th) {
            }
            // Framework drawable used when the app icon can't be read.
            int resourceId = android.R.drawable.star_on;
            try {
                // The icon comes from the host app's own package, not from the apk.
                resourceId = PackageUtils.getPackageInfo(context, context.getPackageName()).getIconId();
            } catch (Throwable th) {
            }
            Notification notification = null;
            // From API 21, Notification.Builder is used. Older versions fill the fields by hand
            // and use setLatestEventInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Notification.Builder builder = new Notification.Builder(context);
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
                notification.setLatestEventInfo(context, appLabel, DownloadTexts.getNotificationText(), activity);
            }
            // Any failure above skips the notification without throwing to the caller.
            notificationManager.notify(hashCode, notification);
        } catch (Throwable th) {
        }
    }
}
