package com.adsdk.core.libs.adsbase.res;

/**
 * UI texts of the web ad dialog: the error alert's buttons, the echo panel's button, the loading
 * bar and the title bar.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * 出错提示的左按钮: 重试.
     */
    public static String leftButtonText() {
        return "重试";
    }

    /**
     * 出错提示的右按钮: 关闭.
     */
    public static String rightButtonText() {
        return "关闭";
    }

    /**
     * 回显面板的按钮: 知道了.
     */
    public static String echoButtonText() {
        return "知道了";
    }

    public static String loadErrorText() {
        return "页面加载失败";
    }

    /**
     * Shown in the loading bar while the page loads.
     */
    public static String loadingText() {
        return "正在加载...";
    }

    public static String backText() {
        return "返回";
    }

    public static String refreshText() {
        return "刷新";
    }

    /**
     * Shown right after the balance in the title bar, as in "120积分".
     */
    public static String pointsUnitText() {
        return "积分";
    }
}
