/*
 * Starts a WeChat share from a request code and a ShareInfo. The request code is first checked
 * against WeChat's presence and timeline support, which may end the call with a toast. Link shares
 * are sent at once. Web-page and image shares need a bitmap: one found in SecondaryCache is sent
 * at once; otherwise the task is registered with ShareManager, a progress dialog is shown and a
 * download is started, and ShareManager finishes the share in its load callback. Every send that
 * succeeds shows the share's toast text and reports an event with the cached ad payload.
 */
package dd.ff.aa.libs.adsbase.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import dd.ff.aa.libs.adsbase.cache.SecondaryCache;
import app.libs.adsbase.js.model.AdPayload;
import com.sdk.core.libs.adsbase.share.wechat.WeChatHelper;
import com.sdk.core.libs.adsbase.share.wechat.util.BitmapConverter;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;

/**
 * 分享分发
 *
 */
public class ShareDispatcher {

    //按requestCode分发，比如分享到朋友圈、分享给好友
    public static boolean dispatch(Activity activity, int requestCode, ShareInfo shareInfo) {

        // Checks, toasts, caches and sends all use the application context; the activity itself is
        // needed only for the progress dialog.
        Context context = activity.getApplicationContext();
        //查传来一个REQUESTCODE
        switch (requestCode) {
            //如果是分享朋友圈
            case 1:
                //看是否安装微信
                if (!WeChatHelper.isWeChatInstalled(context)) {
                    Toaster.showCenterToast(context, "还没有安装微信哦～");
                    return false;
                }
                //看版本支持不
                if (!WeChatHelper.isTimelineSupported(context)) {
                    Toaster.showCenterToast(context, "当前微信版本过低，不支持分享到朋友圈");
                    return false;
                }
                break;

            case 2:
                //看是否安装微信
                if (!WeChatHelper.isWeChatInstalled(context)) {
                    Toaster.showCenterToast(context, "还没有安装微信哦～");
                    return false;
                }
                break;

            // Other request codes skip the WeChat checks and go straight to the share type.
            default:
                break;
        }
        //按分享类型处理
        switch (shareInfo.shareType) {
            // A cached, unrecycled bitmap is sent right away; otherwise ShareManager completes the
            // share when SecondaryCache reports on imageUrl.
            case 0:
                //如果有THUMBBITMAP，分享过去
                Bitmap imageBitmap = SecondaryCache.getInstance(context).getCachedBitmap(shareInfo.imageUrl);
                if (imageBitmap != null && !imageBitmap.isRecycled()) {
                    sendWebPage(context, requestCode, shareInfo, imageBitmap);

                    //如果没有bitmap
                } else {
                    //可能没有，就弹进度框
                    ShareManager.getInstance().init(context);
                    //加载ImageUrl，保存到TASKS中，查询使用
                    ShareManager.getInstance().registerTask(shareInfo.imageUrl, shareInfo);
                    //加载KEY，HashKey，方便删除
                    ShareManager.getInstance().registerRequestCode(shareInfo.key, requestCode);

                    //显示进度框
                    ShareManager.getInstance().showProgress(activity, shareInfo.imageUrl, shareInfo.key);
                    //下载图片
                    SecondaryCache.getInstance(context).setListener(ShareManager.getInstance());

                    // This must come after the registrations above: the load callback looks up the
                    // task by url hash and the request code by share key hash, and shares nothing
                    // if either is missing.
                    SecondaryCache.getInstance(context).loadBitmap(shareInfo.imageUrl);
                }
                break;
            // The bitmap for this type is fetched from linkUrl, and the task and dialog are keyed
            // by linkUrl, matching the url the load callback will report.
            case 1:

                //如果有THUMBBITMAP，分享过去
                Bitmap linkBitmap = SecondaryCache.getInstance(context).getCachedBitmap(shareInfo.linkUrl);
                if (linkBitmap != null && !linkBitmap.isRecycled()) {
                    sendBitmap(context, requestCode, shareInfo, linkBitmap);

                    //如果没有bitmap
                } else {
                    //可能没有，就弹进度框
                    ShareManager.getInstance().init(context);
                    //加载ImageUrl，保存到TASKS中，查询使用
                    ShareManager.getInstance().registerTask(shareInfo.linkUrl, shareInfo);
                    //加载KEY，HashKey，方便删除
                    ShareManager.getInstance().registerRequestCode(shareInfo.key, requestCode);

                    //显示进度框
                    ShareManager.getInstance().showProgress(activity, shareInfo.linkUrl, shareInfo.key);
                    //下载图片
                    SecondaryCache.getInstance(context).setListener(ShareManager.getInstance());

                    SecondaryCache.getInstance(context).loadBitmap(shareInfo.linkUrl);
                }
                break;
            case 2:
                // No bitmap is needed, so the link share skips the cache and ShareManager.
                sendLink(context, requestCode, shareInfo);
                break;
        }

        return false;
    }

    //带图分享（shareType 0）
    static void sendWebPage(Context context, int requestCode, ShareInfo shareInfo, Bitmap bitmap) {
        try {

            // The request code is added to linkUrl as an extra query parameter, and the bitmap is
            // turned into thumbnail bytes by BitmapConverter.
            WeChatHelper.shareWebPage(context, shareInfo.key, shareInfo.title, shareInfo.description, shareInfo.thumbUrl, shareInfo.linkUrl + "&sh".trim() + "cn=" + requestCode, BitmapConverter.toThumbBytes(bitmap), requestCode);

            // Not reached when the share call throws IllegalArgumentException, so a rejected share
            // gives no toast and no report.
            recordShare(context, shareInfo);
        } catch (IllegalArgumentException iae) {
        }

    }

    //带图分享（shareType 1）
    static void sendBitmap(Context context, int requestCode, ShareInfo shareInfo, Bitmap bitmap) {
        try {

            // Sends the bitmap converted to image bytes rather than the thumbnail bytes used for
            // web pages.
            WeChatHelper.shareImage(context, shareInfo.key, shareInfo.title, shareInfo.description, shareInfo.thumbUrl, null, BitmapConverter.toImageBytes(bitmap), null, null, requestCode);

            recordShare(context, shareInfo);
        } catch (IllegalArgumentException iae) {
        }

    }

    //分享链接（shareType 2）
    static void sendLink(Context context, int requestCode, ShareInfo shareInfo) {
        try {

            // The text share carries only the title and linkUrl, with no image.
            WeChatHelper.shareText(context, shareInfo.key, shareInfo.title, shareInfo.linkUrl, requestCode);

            recordShare(context, shareInfo);
        } catch (IllegalArgumentException iae) {
        }

    }

    //分享后提示并上报事件
    private static void recordShare(Context context, ShareInfo shareInfo) {
        try {
            // Shown at the bottom after the 1.5 s delay set in Toaster; an empty toastText shows
            // nothing.
            Toaster.showBottomToast(context, shareInfo.toastText);

            // Null when the cached payload is missing, expired or incomplete, and is passed to the
            // reporter as it is.
            AdPayload richMedia = ShareCache.loadShareInfo(context, shareInfo.key);
            //读取缓存的广告数据后上报
            AdEventReporter.report(context, richMedia, 90);
        } catch (Throwable ignore) {
        }
    }
}
