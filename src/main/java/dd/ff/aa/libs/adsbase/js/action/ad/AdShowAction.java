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
            if (request == null) {
                return result(3);
            }
            //读取当前尺寸
            int mWidth = ScreenMetrics.get(request.getContext()).getWidth();
            int mHeight = ScreenMetrics.get(request.getContext()).getHeight();
            float density = ScreenMetrics.get(request.getContext()).getDensity();
            String adKey = JsonParams.optString(data, "", null);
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
                if (trackingUrl != null) {
                    AdEventTracker.getInstance().register(adKey, trackingUrl);
                }
                if (reportUrl != null) {
                    AdEventReporter.getInstance().register(adKey, reportUrl);
                }
            } catch (Throwable e) {

            }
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
            boolean rAuto = JsonParams.optInt(sizing, "", 1) == 0;//是否适配
            double wRatioVal = JsonParams.optDouble(sizing, "", 0d);
            double hRatioVal = JsonParams.optDouble(sizing, "", 0d);
            //创建广告数据对象
            AdSizing adSizeItem = new AdSizing(request.getOwner(), request.getSource());
            adSizeItem.setPortraitTag(adPortraitTag);
            adSizeItem.setLandscapeTag(adLandscapeTag);
            adSizeItem.setFallbackKey(adKey);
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
            switch (request.showAd(adSizeItem)) {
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
