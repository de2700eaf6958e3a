/*
 * Handles a JS request to show an ad using the request's Context rather than an Activity. It reads
 * the ad key, layout tags, sizing and tag, and registers tracking and report URLs for the key. It
 * then builds an AdSizing for request.showAd, whose outcome maps to 0 for Success, 4 for UnSupport
 * and 3 otherwise. Unlike the activity variant, it always stores the key as the fallback key and
 * attaches neither tracking info nor a share task.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import app.libs.adsbase.js.model.AdSizing;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import dd.ff.aa.libs.adsbase.js.report.AdEventTracker;
import dd.ff.aa.libs.core.json.JsonParams;
import com.adsdk.core.libs.common.util.ScreenMetrics;

import org.json.JSONObject;

/**
 * js请求显示广告回调processData方法
 */
public final class AdShowAction extends JsActionBase {
    @Override
    protected JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        try {
            // Only the request is checked; there is no activity check, and the metrics come from
            // the request's context.
            if (request == null) {
                return result(3);
            }
            //读取当前尺寸
            int screenWidth = ScreenMetrics.get(request.getContext()).getWidth();
            int screenHeight = ScreenMetrics.get(request.getContext()).getHeight();
            float density = ScreenMetrics.get(request.getContext()).getDensity();
            String adKey = JsonParams.optString(data, "", null);
            // A missing ad key ends with 3, not 2 as in the slot actions.
            if (adKey == null) {
                return result(3);
            }
            JSONObject layout = JsonParams.optObject(data, "", null);
            String trackingUrl = JsonParams.optString(layout, "", null);
            String reportUrl = JsonParams.optString(layout, "", null);
            String adPortraitTag = JsonParams.optString(layout, "", null);
            String adLandscapeTag = JsonParams.optString(layout, "", null);
            String tag = JsonParams.optString(data, "", null);
            //跟踪数据
            try {
                // Registration failures are swallowed and do not stop the show request.
                if (trackingUrl != null) {
                    AdEventTracker.getInstance().register(adKey, trackingUrl);
                }
                if (reportUrl != null) {
                    AdEventReporter.getInstance().register(adKey, reportUrl);
                }
            } catch (Throwable e) {

            }
            //广告类型
            int adType = JsonParams.optInt(data, "", 0);
            //读取广告位置与尺寸
            JSONObject sizing = JsonParams.optObject(data, "", null);
            //取竖屏尺寸等
            int portraitWidth = JsonParams.optInt(sizing, "", -9999);
            // Absent portrait values read as -9999, which the positive checks below ignore.
            int portraitHeight = JsonParams.optInt(sizing, "", -9999);
            // Example: screenHeight 1920 and density 2.0 give a default height of 1920 - 80 =
            // 1840; with portraitHeight 500 it becomes 1920 - 500 - 40 = 1380.
            int defaultWidth = (int) (screenWidth - 40.0F * density);
            int defaultHeight = (int) (screenHeight - 40.0F * density);
            if (portraitWidth > 0) {
                defaultWidth = (int) (screenWidth - portraitWidth - 20.0F * density);
            }
            if (portraitHeight > 0) {
                defaultHeight = (int) (screenHeight - portraitHeight - 20.0F * density);
            }
            //取横屏尺寸
            int landscapeWidth = JsonParams.optInt(sizing, "", defaultWidth);
            // Landscape values fall back to those derived sizes when the sizing object does not
            // supply them.
            int landscapeHeight = JsonParams.optInt(sizing, "", defaultHeight);
            int ratioMode = JsonParams.optInt(sizing, "", 0);
            // True only when the stored value is 0; a missing value defaults to 1 and gives false.
            boolean ratioEnabled = JsonParams.optInt(sizing, "", 1) == 0;//是否适配
            double widthRatio = JsonParams.optDouble(sizing, "", 0d);
            double heightRatio = JsonParams.optDouble(sizing, "", 0d);
            //创建广告数据对象
            AdSizing adSizeItem = new AdSizing(request.getOwner(), request.getSource());
            adSizeItem.setPortraitTag(adPortraitTag);
            adSizeItem.setLandscapeTag(adLandscapeTag);
            // The key always goes in as the fallback key; there is no key-mode switch here.
            adSizeItem.setFallbackKey(adKey);
            adSizeItem.setAdType(adType);
            adSizeItem.setPortraitWidth(portraitWidth);
            adSizeItem.setPortraitHeight(portraitHeight);
            adSizeItem.setLandscapeWidth(landscapeWidth);
            adSizeItem.setLandscapeHeight(landscapeHeight);
            adSizeItem.setWidthRatio(widthRatio);
            adSizeItem.setHeightRatio(heightRatio);
            adSizeItem.setRatioMode(ratioMode);
            adSizeItem.setTag(tag);
            adSizeItem.setRatioEnabled(ratioEnabled);
            switch (request.showAd(adSizeItem)) {
                case UnSupport:
                    return result(4);
                case Success:
                    return result(0);
                default:
                    return result(3);
            }
        } catch (Throwable e) {
            // Any Throwable yields null instead of a result object.
            return null;
        }
    }
}
