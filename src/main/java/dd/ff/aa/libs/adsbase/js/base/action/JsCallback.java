package dd.ff.aa.libs.adsbase.js.base.action;

import ads.sdk.core.libs.adsbase.js.EProcessStatus;

/**
 * The page's side that script requests reach.
 */
public interface JsCallback {
    /**
     * Scripts call in on a background thread, so page work goes through post.
     */
    boolean post(Runnable action);

    EProcessStatus requestClearHistory();

    void onMessage(String msg);
}
