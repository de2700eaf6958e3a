/*
 * Handles a JS request to show an ad bound to the request's Activity. It reads the ad key, layout
 * tags, sizing, tracking and share fields from the JSON data and registers any tracking and report
 * URLs for the key. It then packs the values into an AdSizing and hands it to
 * request.showActivityAd. Landscape sizes default to values derived from the screen metrics and
 * the portrait size, and a share can be queued on TaskRunner before the ad is shown.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import android.app.Activity;

import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import app.libs.adsbase.js.model.AdSizing;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import dd.ff.aa.libs.adsbase.js.report.AdEventTracker;
import dd.ff.aa.libs.adsbase.tracking.AdTrackingInfo;
import dd.ff.aa.libs.core.json.JsonParams;
import com.adsdk.core.libs.common.util.ScreenMetrics;
import app.libs.support.TaskRunner;

import org.json.JSONObject;

/**
 * js请求弹出广告回调processData方法
 */
public final class ActivityAdAction extends JsActionBase {

    /**
     * Returns result 0 when the request reports Success, 4 for UnSupport, and 3 for any other
     * outcome or for a missing request, activity or ad key; any Throwable gives null instead of a
     * result object.
     */
    @Override
    protected JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        try {
            if (request == null) {
                return result(3);
            }
            Activity activity = request.getActivity();
            // The activity is needed both for the screen metrics below and for the share task,
            // which takes its application context.
            if (activity == null) {
                return result(3);
            }
            //读取当前尺寸
            int screenWidth = ScreenMetrics.get(activity).getWidth();
            int screenHeight = ScreenMetrics.get(activity).getHeight();
            float density = ScreenMetrics.get(activity).getDensity();
            String adKey = JsonParams.optString(data, "", null);
            if (adKey == null) {
                return result(3);
            }
            JSONObject layout = JsonParams.optObject(data, "", null);
            String trackingUrl = JsonParams.optString(layout, "", null);
            String reportUrl = JsonParams.optString(layout, "", null);
            String adPortraitTag = JsonParams.optString(layout, "", null);
            String adLandscapeTag = JsonParams.optString(layout, "", null);
            //广告类型
            int adType = JsonParams.optInt(data, "", 0);
            //读取广告位置与尺寸
            JSONObject sizing = JsonParams.optObject(data, "", null);
            //取竖屏尺寸等
            int portraitWidth = JsonParams.optInt(sizing, "", -9999);
            // Missing portrait values come back as -9999, so they fail the greater-than-zero
            // checks below and leave the full margin in place.
            int portraitHeight = JsonParams.optInt(sizing, "", -9999);
            // The default margin is 40 times the density. Example: screenWidth 1080 and density
            // 3.0 give 1080 - 120 = 960.
            int defaultWidth = (int) (screenWidth - 40.0F * density);
            int defaultHeight = (int) (screenHeight - 40.0F * density);
            if (portraitWidth > 0) {
                // With a positive portrait width, the margin shrinks to 20 times the density and
                // the portrait width is also taken off: 1080 - 300 - 60 = 720 for portraitWidth
                // 300.
                defaultWidth = (int) (screenWidth - portraitWidth - 20.0F * density);
            }
            if (portraitHeight > 0) {
                defaultHeight = (int) (screenHeight - portraitHeight - 20.0F * density);
            }
            //取横屏尺寸
            int landscapeWidth = JsonParams.optInt(sizing, "", defaultWidth);
            // Landscape width and height fall back to the defaults derived above when the sizing
            // object does not supply them.
            int landscapeHeight = JsonParams.optInt(sizing, "", defaultHeight);
            int ratioMode = JsonParams.optInt(sizing, "", 0);
            // The flag is inverted: it is true only when the stored value is 0, and a missing
            // value defaults to 1, giving false.
            boolean ratioEnabled = JsonParams.optInt(sizing, "", 1) == 0;
            double widthRatio = JsonParams.optDouble(sizing, "", 0d);
            double heightRatio = JsonParams.optDouble(sizing, "", 0d);
            String tag = JsonParams.optString(data, "", null);
            //跟踪数据
            try {
                // Registration errors are swallowed, so a throwing tracker or reporter does not
                // stop the ad from being shown.
                if (trackingUrl != null) {
                    AdEventTracker.getInstance().register(adKey, trackingUrl);
                }
                if (reportUrl != null) {
                    AdEventReporter.getInstance().register(adKey, reportUrl);
                }
            } catch (Throwable e) {

            }
            int keyMode = JsonParams.optInt(data, "", 0);
            JSONObject trackingObject = JsonParams.optObject(data, "", null);
            //构建跟踪信息
            int trackingType = 0;
            // A tracking type of 0 means no AdTrackingInfo is attached to the ad.
            String trackingInfoUrl = null;
            if (trackingObject != null) {
                trackingType = JsonParams.optInt(trackingObject, "", 0);
                trackingInfoUrl = JsonParams.optString(trackingObject, "", null);
            }
            //分享数据对象
            int openShare = JsonParams.optInt(data, "", 0);
            String shareTitle = JsonParams.optString(data, "", "");
            String shareLinkUrl = JsonParams.optString(data, "", "");
            // The share content is the ad key itself, not a separate field.
            String shareContent = adKey.toString();
            //创建广告数据对象
            AdSizing adSizeItem = new AdSizing(request.getOwner(), request.getSource());
            adSizeItem.setPortraitTag(adPortraitTag);
            adSizeItem.setLandscapeTag(adLandscapeTag);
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
            // Key mode 0 stores the ad key as the fallback key; any other value stores it as the
            // suffix.
            if (keyMode == 0) {
                adSizeItem.setFallbackKey(adKey);
            } else {
                adSizeItem.setSuffix(adKey);
            }
            if (trackingType != 0) {
                AdTrackingInfo trackingInfo = new AdTrackingInfo();
                trackingInfo.url = trackingInfoUrl;
                trackingInfo.type = trackingType;
                adSizeItem.setTrackingInfo(trackingInfo);
            }
            // The share is queued before showActivityAd is called, so it is queued whatever that
            // call returns.
            if (openShare == 1) {
                //尝试使用分享弹窗
                TaskRunner.execute(new ActivityAdRunnable(this, activity, shareTitle, shareContent, shareLinkUrl));
            }
            switch (request.showActivityAd(adSizeItem)) {
                case UnSupport:
                    return result(4);
                case Success:
                    return result(0);
                default:
                    return result(3);
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
