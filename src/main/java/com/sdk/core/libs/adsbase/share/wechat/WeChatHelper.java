package com.sdk.core.libs.adsbase.share.wechat;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Shares to WeChat, another app: checks it with the PackageManager and starts its share screens
 * by Intents that carry the texts, the link, the image bytes and the scene (1 = timeline).
 */
public final class WeChatHelper {

    public static final String PACKAGE = "com.tencent.mm";
    //分享给好友、分享到朋友圈的界面
    public static final String FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Any other scene value goes to the friend screen.
     */
    public static final int SCENE_TIMELINE = 1;

    //支持分享到朋友圈的最低版本（4.2）
    private static final int TIMELINE_MAJOR = 4;
    private static final int TIMELINE_MINOR = 2;

    public static final String EXTRA_KEY = "share_key";
    public static final String EXTRA_SCENE = "share_scene";
    public static final String EXTRA_LINK = "share_link";
    public static final String EXTRA_THUMB_URL = "share_thumb_url";
    public static final String EXTRA_THUMB_DATA = "share_thumb_data";
    public static final String EXTRA_IMAGE_DATA = "share_image_data";
    public static final String EXTRA_IMAGE_PATH = "share_image_path";

    private WeChatHelper() {
    }

    /**
     * Only checks that the package is present, not its version.
     */
    public static boolean isWeChatInstalled(Context context) {
        return getPackageInfo(context) != null;
    }

    //按版本名判断，如"4.2.1"、"8.0.47"
    public static boolean isTimelineSupported(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null || info.versionName == null) {
            return false;
        }
        try {
            // Example: "8.0.47" gives major 8 and minor 0, and "4.2.1" gives 4 and 2. An empty or
            // non-numeric major returns false.
            String[] parts = info.versionName.split("\\.");
            int major = Integer.parseInt(parts[0].trim());
            // Everything from the first non-digit on is dropped, so "2beta" reads as 2. A version
            // with no dot counts as minor 0.
            int minor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D.*", "")) : 0;
            // 4.2 and later pass, so 4.1 fails and 5.0 passes.
            return major > TIMELINE_MAJOR || (major == TIMELINE_MAJOR && minor >= TIMELINE_MINOR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //网页分享：标题、描述、链接和缩略图
    public static boolean shareWebPage(Context context, String key, String title, String description, String thumbUrl, String linkUrl, byte[] thumbData, int scene) {
        Intent intent = newIntent(key, "text/plain", scene);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended to the text so a receiver reading only EXTRA_TEXT still gets it.
        intent.putExtra(Intent.EXTRA_TEXT, join(description, linkUrl));
        intent.putExtra(EXTRA_LINK, linkUrl);
        intent.putExtra(EXTRA_THUMB_URL, thumbUrl);
        intent.putExtra(EXTRA_THUMB_DATA, thumbData);
        return start(context, intent);
    }

    //图片分享：图片数据或路径，可带链接与缩略图
    public static boolean shareImage(Context context, String key, String title, String description, String thumbUrl, String linkUrl, byte[] imageData, String imagePath, byte[] thumbData, int scene) {
        Intent intent = newIntent(key, "image/*", scene);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, join(description, linkUrl));
        intent.putExtra(EXTRA_LINK, linkUrl);
        intent.putExtra(EXTRA_THUMB_URL, thumbUrl);
        intent.putExtra(EXTRA_THUMB_DATA, thumbData);
        intent.putExtra(EXTRA_IMAGE_DATA, imageData);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        return start(context, intent);
    }

    //文字分享
    public static boolean shareText(Context context, String key, String title, String text, int scene) {
        Intent intent = newIntent(key, "text/plain", scene);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return start(context, intent);
    }

    private static Intent newIntent(String key, String type, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The scene picks which share screen opens.
        intent.setComponent(new ComponentName(PACKAGE, scene == SCENE_TIMELINE ? TIMELINE_UI : FRIEND_UI));
        intent.setType(type);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_SCENE, scene);
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * ("hi","u") gives "hi u". ("","u") gives "u". ("hi",null) gives "hi". Both null give null.
     */
    private static String join(String text, String link) {
        if (text == null || text.length() == 0) {
            return link;
        }
        return link == null ? text : text + " " + link;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any failure, NameNotFoundException when the app is absent included, means not
            // installed.
            return context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
