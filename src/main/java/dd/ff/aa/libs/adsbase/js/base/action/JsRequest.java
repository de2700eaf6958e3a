package dd.ff.aa.libs.adsbase.js.base.action;

import android.app.Activity;
import android.content.Context;

import ads.sdk.core.libs.adsbase.js.EProcessStatus;
import app.libs.adsbase.js.model.AdSizing;
import app.libs.adsbase.js.model.AdSlotList;

/**
 * What an ad page's script may ask of the page's host; the host app implements it.
 */
public interface JsRequest {
    /**
     * WebDialogFactory passes the activity itself when it implements this, and null otherwise.
     */
    Activity getActivity();

    Context getContext();

    int getOwner();

    int getSource();

    EProcessStatus addAdSlots(AdSlotList slots);

    EProcessStatus showAd(AdSizing sizing);

    EProcessStatus showActivityAd(AdSizing sizing);

    EProcessStatus getDataStatus();

    EProcessStatus getResultStatus();

    /**
     * Hands the host the page's side, so its requests can reach the page.
     */
    void setCallback(JsCallback callback);
}
