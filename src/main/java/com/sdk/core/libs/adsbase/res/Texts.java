package com.sdk.core.libs.adsbase.res;

/**
 * UI texts of the share screens.
 */
public final class Texts {

    private Texts() {
    }

    //分享图片加载时进度框的提示
    public static String progressMessage() {
        // Ends in one ellipsis character, not three dots.
        return "正在准备分享，请稍候…";
    }
}
