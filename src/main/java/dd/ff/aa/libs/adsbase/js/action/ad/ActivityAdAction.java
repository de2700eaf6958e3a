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

    @Override
    protected JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        try {
            if (request == null) {
                return result(3);
            }
            Activity ac = request.getActivity();
            if (ac == null) {
                return result(3);
            }
            //读取当前尺寸
            int mWidth = ScreenMetrics.get(ac).getWidth();
            int mHeight = ScreenMetrics.get(ac).getHeight();
            float density = ScreenMetrics.get(ac).getDensity();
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
            int AdType = JsonParams.optInt(data, "", 0);
            //读取广告位置与尺寸
            JSONObject sizing = JsonParams.optObject(data, "", null);
            //取竖屏尺寸等
            int pWidth = JsonParams.optInt(sizing, "", -9999);
            int pHeight = JsonParams.optInt(sizing, "", -9999);
            int pWidthDef = (int) (mWidth - 40.0F * density);
            int pHeightDef = (int) (mHeight - 40.0F * density);
            if (pWidth > 0) {
                pWidthDef = (int) (mWidth - pWidth - 20.0F * density);
            }
            if (pHeight > 0) {
                pHeightDef = (int) (mHeight - pHeight - 20.0F * density);
            }
            //取横屏尺寸
            int lWidth = JsonParams.optInt(sizing, "", pWidthDef);
            int lHeight = JsonParams.optInt(sizing, "", pHeightDef);
            int wScaleMode = JsonParams.optInt(sizing, "", 0);
            boolean rAuto = JsonParams.optInt(sizing, "", 1) == 0;
            double wRatioVal = JsonParams.optDouble(sizing, "", 0d);
            double hRatioVal = JsonParams.optDouble(sizing, "", 0d);
            String tag = JsonParams.optString(data, "", null);
            //跟踪数据
            try {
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
            int alType = 0;
            String alUrl = null;
            if (trackingObject != null) {
                alType = JsonParams.optInt(trackingObject, "", 0);
                alUrl = JsonParams.optString(trackingObject, "", null);
            }
            //分享数据对象
            int openShare = JsonParams.optInt(data, "", 0);
            String shareTitle = JsonParams.optString(data, "", "");
            String shareLinkUrl = JsonParams.optString(data, "", "");
            String shareContent = adKey.toString();
            //创建广告数据对象
            AdSizing adSizeItem = new AdSizing(request.getOwner(), request.getSource());
            adSizeItem.setPortraitTag(adPortraitTag);
            adSizeItem.setLandscapeTag(adLandscapeTag);
            adSizeItem.setAdType(AdType);
            adSizeItem.setPortraitWidth(pWidth);
            adSizeItem.setPortraitHeight(pHeight);
            adSizeItem.setLandscapeWidth(lWidth);
            adSizeItem.setLandscapeHeight(lHeight);
            adSizeItem.setWidthRatio(wRatioVal);
            adSizeItem.setHeightRatio(hRatioVal);
            adSizeItem.setRatioMode(wScaleMode);
            adSizeItem.setTag(tag);
            adSizeItem.setRatioEnabled(rAuto);
            if (keyMode == 0) {
                adSizeItem.setFallbackKey(adKey);
            } else {
                adSizeItem.setSuffix(adKey);
            }
            if (alType != 0) {
                AdTrackingInfo trackingInfo = new AdTrackingInfo();
                trackingInfo.url = alUrl;
                trackingInfo.type = alType;
                adSizeItem.setListener(trackingInfo);
            }
            if (openShare == 1) {
                //尝试使用分享弹窗
                Runnable runnable = new ActivityAdRunnable(this, ac, shareTitle, shareContent, shareLinkUrl);
                TaskRunner.execute2(runnable);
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
