package app.ads.sdk.libs.adsbase.text;

/**
 * The texts of the ad download tips and notifications.
 */
public final class DownloadTexts {
    private DownloadTexts() {
    }

    public static String getAddedTip() {
        return "已加入下载队列";
    }

    public static String getStartedTip() {
        return "开始下载";
    }

    /**
     * One %s: the app's name.
     */
    public static String getStartedTipFormat() {
        // Example: "Foo" gives "开始下载Foo".
        return "开始下载%s";
    }

    /**
     * Two arguments: the percent done (%d) and the speed text (%s).
     */
    public static String getProgressFormat() {
        // %% prints one percent sign. 42 and "1.2MB/s" give "已下载42%，1.2MB/s".
        return "已下载%d%%，%s";
    }

    public static String getCompletedTip() {
        return "下载完成";
    }

    public static String getFailedTip() {
        return "下载失败，请稍后重试";
    }

    public static String getDefaultFailedTip() {
        return "下载失败";
    }

    public static String getNoSpaceTip() {
        return "存储空间不足，下载失败";
    }

    public static String getNoNetworkTip() {
        return "网络不可用，下载失败";
    }

    public static String getStoppedTip() {
        return "下载已暂停";
    }

    public static String getDefaultNotificationTitle() {
        return "应用下载";
    }

    public static String getNotificationText() {
        return "下载完成，点击安装";
    }
}
