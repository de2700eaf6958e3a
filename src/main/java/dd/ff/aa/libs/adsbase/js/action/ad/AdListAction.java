/*
 * Turns a JS-supplied list of ad descriptions into an AdSlotList and hands it to
 * request.addAdSlots. Each entry is read into an AdSlot with its placement, tag, size, position,
 * retry count, state, key and optional tracking info. The entry's tracking and report URLs are
 * registered for its key as the loop goes. The add outcome maps to 0 for Success, 4 for UnSupport
 * and 3 otherwise.
 */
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
            // The activity is only checked for presence here; the slots take their owner and
            // source from the request.
            if (request.getActivity() == null) {
                return result(3);
            }
            //读取广告列表
            JSONArray adList = JsonParams.optArray(data, "", null);
            // A missing list ends the call with result 2 before any slot is built.
            if (adList == null) {
                return result(2);
            }
            AdSlotList adSlotList = new AdSlotList();
            String listName = JsonParams.optString(data, "", null);
            if (listName != null) {
                adSlotList.setName(listName);
            }
            for (int i = 0; i < adList.length(); i++) {

                // Null entries are skipped, so the slot list can hold fewer slots than the array
                // has entries.
                JSONObject adItem = JsonParams.optObjectAt(adList, i, null);
                if (adItem == null) {
                    continue;
                }
                //广告唯一ID
                String adKey = JsonParams.optString(adItem, "", null);
                // A single entry without a key aborts the whole call with 2 and addAdSlots is
                // never called, while URLs registered for earlier entries stay registered.
                if (adKey == null) {
                    return result(2);
                }
                JSONObject layout = JsonParams.optObject(adItem, "", null);
                String trackingUrl = JsonParams.optString(layout, "", null);
                String reportUrl = JsonParams.optString(layout, "", null);
                //读取广告位置与尺寸
                String size = JsonParams.optString(layout, "", null);
                String position = JsonParams.optString(layout, "", null);
                int retryCount = JsonParams.optInt(adItem, "", 0);
                JSONObject state = JsonParams.optObject(adItem, "", null);
                // Slot state stays 0 when the entry has no state object; otherwise that object's
                // value is read with 0 as its default.
                int slotState = 0;
                if (state != null) {
                    slotState = JsonParams.optInt(state, "", slotState);
                }
                // Placement defaults to an empty string, while tag defaults to null.
                String placement = JsonParams.optString(adItem, "", "");
                String tag = JsonParams.optString(adItem, "", null);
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
                int trackingType = 0;
                String trackingInfoUrl = null;
                if (trackingObject != null) {
                    trackingType = JsonParams.optInt(trackingObject, "", 0);
                    trackingInfoUrl = JsonParams.optString(trackingObject, "", null);
                }
                AdSlot adSlotItem = new AdSlot(request.getOwner(), request.getSource());
                adSlotItem.setPlacement(placement);
                adSlotItem.setTag(tag);
                adSlotItem.setSize(size);
                adSlotItem.setPosition(position);
                adSlotItem.setRetryCount(retryCount);
                adSlotItem.setState(slotState);
                // Key mode 0 makes the key the fallback key; any other value makes it the suffix.
                if (keyMode == 0) {
                    adSlotItem.setFallbackKey(adKey);
                } else {
                    adSlotItem.setSuffix(adKey);
                }
                // Tracking info is attached only for a non-zero tracking type.
                if (trackingType != 0) {
                    AdTrackingInfo trackingInfo = new AdTrackingInfo();
                    trackingInfo.url = trackingInfoUrl;
                    trackingInfo.type = trackingType;
                    adSlotItem.setTrackingInfo(trackingInfo);
                }
                adSlotList.addSlot(adSlotItem);
            }
            // An empty list, for example from an array holding only null entries, is still passed
            // to addAdSlots.
            switch (request.addAdSlots(adSlotList)) {
                case UnSupport:
                    return result(4);
                case Success:
                    return result(0);
                default:
                    return result(3);
            }
        } catch (Throwable e) {
            // Any Throwable, including one from addAdSlots, yields null rather than a result code.
            return null;
        }
    }
}
