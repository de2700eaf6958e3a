/*
 * Passes four strings from the JS data to a FourStringCallback through its onEcho method.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.ui.progress.FourStringCallback;
import dd.ff.aa.libs.core.json.JsonParams;

import org.json.JSONObject;

/**
 * js调用Android回显（仅含有四个字段）
 */
public class FourFieldCallAction extends JsActionBase {
    @Override
    protected JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        try {
            // The inherited callback field is used, not the listener argument; a null callback
            // returns 4.
            if (callback == null) {
                return result(4);
            }
            // A callback of any other type also returns 4; the four values default to null when
            // absent.
            if (callback instanceof FourStringCallback) {
                String key = JsonParams.optString(data, "", null);
                String title = JsonParams.optString(data, "", null);
                String content = JsonParams.optString(data, "", null);
                String backMsg = JsonParams.optString(data, "", null);
                //开始回显
                ((FourStringCallback) callback).onEcho(key, title, content, backMsg);
                // Result 0 is returned once onEcho returns; a Throwable from it yields null.
                return result(0);
            } else {
                return result(4);
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
