package dd.ff.aa.libs.adsbase.js.action.ad;

import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import app.libs.adsbase.js.model.AdSlot;
import app.libs.adsbase.js.model.AdSlotList;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import dd.ff.aa.libs.adsbase.js.report.AdEventTracker;
import dd.ff.aa.libs.adsbase.tracking.AdTrackingInfo;
import dd.ff.aa.libs.core.json.JsonParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告列表添加的主处理方法
 */
public final class AdListAction extends JsActionBase {

    @Override
    protected JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        try {
            if (request == null) {
                return result(3);
            }
            if (request.getActivity() == null) {
                return result(3);
            }
            //读取广告列表
            JSONArray adList = JsonParams.optArray(data, "", null);
            if (adList == null) {
                return result(2);
            }
            AdSlotList adSlotList = new AdSlotList();
            String dName = JsonParams.optString(data, "", null);
            if (dName != null) {
                adSlotList.setName(dName);
            }
            for (int i = 0; i < adList.length(); i++) {

                JSONObject adItem = JsonParams.optObjectAt(adList, i, null);
                if (adItem == null) {
                    continue;
                }
                //广告唯一ID
                String adKey = JsonParams.optString(adItem, "", null);
                if (adKey == null) {
                    return result(2);
                }
                JSONObject layout = JsonParams.optObject(adItem, "", null);
                String trackingUrl = JsonParams.optString(layout, "", null);
                String reportUrl = JsonParams.optString(layout, "", null);
                //读取广告位置与尺寸
                String mSize = JsonParams.optString(layout, "", null);
                String mPosition = JsonParams.optString(layout, "", null);
                int mRetry = JsonParams.optInt(adItem, "", 0);
                JSONObject state = JsonParams.optObject(adItem, "", null);
                int mState = 0;
                if (state != null) {
                    mState = JsonParams.optInt(state, "", mState);
                }
                String mPlacement = JsonParams.optString(adItem, "", "");
                String mTag = JsonParams.optString(adItem, "", null);
                int keyMode = JsonParams.optInt(adItem, "", 0);
                try {
                    //跟踪数据
                    if (trackingUrl != null) {
                        AdEventTracker.getInstance().register(adKey, trackingUrl);
                    }
                    if (reportUrl != null) {
                        AdEventReporter.getInstance().register(adKey, reportUrl);
                    }
                } catch (Throwable e) {

                }
                JSONObject trackingObject = JsonParams.optObject(adItem, "", null);
                //构建跟踪信息
                int alType = 0;
                String alUrl = null;
                if (trackingObject != null) {
                    alType = JsonParams.optInt(trackingObject, "", 0);
                    alUrl = JsonParams.optString(trackingObject, "", null);
                }
                AdSlot adSlotItem = new AdSlot(request.getOwner(), request.getSource());
                adSlotItem.setPlacement(mPlacement);
                adSlotItem.setTag(mTag);
                adSlotItem.setSize(mSize);
                adSlotItem.setPosition(mPosition);
                adSlotItem.setRetryCount(mRetry);
                adSlotItem.setState(mState);
                if (keyMode == 0) {
                    adSlotItem.setFallbackKey(adKey);
                } else {
                    adSlotItem.setSuffix(adKey);
                }
                if (alType != 0) {
                    AdTrackingInfo trackingInfo = new AdTrackingInfo();
                    trackingInfo.url = alUrl;
                    trackingInfo.type = alType;
                    adSlotItem.setListener(trackingInfo);
                }
                adSlotList.addSlot(adSlotItem);
            }
            switch (request.addAdSlots(adSlotList)) {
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
