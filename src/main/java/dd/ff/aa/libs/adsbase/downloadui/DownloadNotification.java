package dd.ff.aa.libs.adsbase.downloadui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.ads.sdk.libs.adsbase.text.DownloadTexts;
import app.libs.adsbase.js.model.AdInfo;

/**
 * The status-bar notification of one ad's download; every state replaces the last one under the
 * same id.
 */
class DownloadNotification {

    private Context appContext;

    private AdInfo task;

    private int notificationId;

    /**
     * Every state is posted under this id, so one ad's download keeps a single notification.
     */
    DownloadNotification(Context context, AdInfo adInfo, int id) {
        appContext = context.getApplicationContext();
        task = adInfo;
        notificationId = id;
    }

    void showStarted() {
        // A percent of -1 shows no progress bar.
        show(android.R.drawable.stat_sys_download, DownloadTexts.getStartedTip(), true, -1);
    }

    /**
     * @param speed bytes per second
     */
    void showProgress(int percent, long speed) {
        // Speed is shown in whole KB, so 256000 bytes per second reads 250KB/s.
        String text = String.format(DownloadTexts.getProgressFormat(), percent, speed / 1024 + "KB/s");
        show(android.R.drawable.stat_sys_download, text, true, percent);
    }

    /**
     * Posted by NotificationTips under the same id as the other states.
     */
    void showCompleted(String path) {
        NotificationTips.showNotification(appContext, notificationId, path);
    }

    void showFailed(String tip) {
        show(android.R.drawable.stat_sys_warning, tip, false, -1);
    }

    void showStopped(String tip) {
        show(android.R.drawable.stat_sys_warning, tip, false, -1);
    }

    // A running download stays in the status bar; a failed or stopped one can be swiped away.
    private void show(int icon, String text, boolean ongoing, int percent) {
        try {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(appContext);
            builder.setSmallIcon(icon);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(task.getTitle());
            builder.setContentText(text);
            builder.setOngoing(ongoing);
            builder.setAutoCancel(!ongoing);
            // A negative percent leaves the bar out. The bar's maximum is 100.
            if (percent >= 0) {
                builder.setProgress(100, percent, false);
            }
            notificationManager.notify(notificationId, builder.build());
        } catch (Throwable th) {
        }
    }
}
