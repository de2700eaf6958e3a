/*
 * Handles a JS request to add a single ad slot, optionally opening a share. It reads the key,
 * layout size and position, retry count, state, placement, tag, key mode, tracking info and share
 * fields from the data, and registers tracking and report URLs for the key. It then wraps one
 * AdSlot in an AdSlotList for request.addAdSlots. The outcome maps to 0 for Success, 4 for
 * UnSupport and 3 otherwise.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import android.content.Context;

import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import app.libs.adsbase.js.model.AdSlot;
import app.libs.adsbase.js.model.AdSlotList;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import dd.ff.aa.libs.adsbase.js.report.AdEventTracker;
import dd.ff.aa.libs.adsbase.tracking.AdTrackingInfo;
import dd.ff.aa.libs.core.json.JsonParams;
import app.libs.support.TaskRunner;

import org.json.JSONObject;

/**
 * js请求单个广告位的processData方法调用，<br>
 * 同时支持打开分享
 */
public final class ContextAdAction extends JsActionBase {
    @Override
    protected JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        try {
            // Only the request is required; unlike the list action, no activity is checked.
            if (request == null) {
                return result(3);
            }
            String adKey = JsonParams.optString(data, "", null);
            if (adKey == null) {
                // A missing key returns 2 before anything is registered or queued.
                return result(2);
            }
            JSONObject layout = JsonParams.optObject(data, "", null);
            String trackingUrl = JsonParams.optString(layout, "", null);
            String reportUrl = JsonParams.optString(layout, "", null);
            //读取尺寸与位置
            String size = JsonParams.optString(layout, "", null);
            String position = JsonParams.optString(layout, "", null);
            int retryCount = JsonParams.optInt(data, "", 0);
            JSONObject state = JsonParams.optObject(data, "", null);
            // Slot state is 0 unless a state object supplies a value.
            int slotState = 0;
            if (state != null) {
                slotState = JsonParams.optInt(state, "", slotState);
            }
            String placement = JsonParams.optString(data, "", "");
            String tag = JsonParams.optString(data, "", null);
            int keyMode = JsonParams.optInt(data, "", 0);
            JSONObject trackingObject = JsonParams.optObject(data, "", null);
            //构建跟踪信息
            int trackingType = 0;
            // Tracking info exists only when the tracking object is present and gives a non-zero
            // type.
            String trackingInfoUrl = null;
            if (trackingObject != null) {
                trackingType = JsonParams.optInt(trackingObject, "", 0);
                trackingInfoUrl = JsonParams.optString(trackingObject, "", null);
            }
            //分享数据对象
            int openShare = JsonParams.optInt(data, "", 0);
            String shareTitle = JsonParams.optString(data, "", "");
            String shareLinkUrl = JsonParams.optString(data, "", "");
            // The share content is the ad key itself.
            String shareContent = adKey.toString();
            //保存当前的上下文对象
            Context context = request.getContext();
            //跟踪数据
            try {
                // Registration errors are swallowed, so the slot is still added if a tracker or
                // reporter throws.
                if (trackingUrl != null) {
                    AdEventTracker.getInstance().register(adKey, trackingUrl);
                }
                if (reportUrl != null) {
                    AdEventReporter.getInstance().register(adKey, reportUrl);
                }
            } catch (Throwable e) {

            }
            //广告列表对象
            AdSlotList adSlotList = new AdSlotList();
            AdSlot adSlotItem = new AdSlot(request.getOwner(), request.getSource());
            adSlotItem.setPlacement(placement);
            adSlotItem.setSize(size);
            adSlotItem.setPosition(position);
            adSlotItem.setRetryCount(retryCount);
            adSlotItem.setTag(tag);
            adSlotItem.setState(slotState);
            //广告跟踪回调对象
            if (trackingType != 0) {
                AdTrackingInfo trackingInfo = new AdTrackingInfo();
                trackingInfo.url = trackingInfoUrl;
                trackingInfo.type = trackingType;
                adSlotItem.setTrackingInfo(trackingInfo);
            }
            // Key mode 0 stores the key as the fallback key; other values store it as the suffix.
            if (keyMode == 0) {
                adSlotItem.setFallbackKey(adKey);
            } else {
                adSlotItem.setSuffix(adKey);
            }
            adSlotList.addSlot(adSlotItem);
            // The share is queued with the request's context before addAdSlots runs, so it is
            // queued whatever that call returns.
            if (openShare == 1) {
                TaskRunner.execute(new ContextAdRunnable(this, context, shareTitle, shareContent, shareLinkUrl));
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
            // Any Throwable yields null instead of a result code.
            return null;
        }
    }
}
