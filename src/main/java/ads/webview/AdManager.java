package ads.webview;

/**
 * Settings the host app sets for ads; for now whether download tips show in the status bar.
 */
public class AdManager {
    /**
     * volatile so a change made on any thread is seen at once by readers on other threads. Tips
     * show by default.
     */
    private static volatile boolean downloadTipsDisplayOnNotification = true;

    public static boolean isDownloadTipsDisplayOnNotification() {
        return downloadTipsDisplayOnNotification;
    }

    public static void setDownloadTipsDisplayOnNotification(boolean display) {
        downloadTipsDisplayOnNotification = display;
    }
}
