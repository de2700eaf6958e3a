package dd.ff.aa.libs.adsbase.ui.progress;

import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;

/**
 * A page's side that also takes the four fields a script echoes back.
 */
public interface FourStringCallback extends JsCallback {
    /**
     * The four fields come from FourFieldCallAction, and PageDialog shows title and content.
     */
    void onEcho(String key, String title, String content, String backMsg);
}
