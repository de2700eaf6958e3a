/*
 * Answers a JS query for the result status by asking the request and turning its outcome into a
 * result code.
 */
package dd.ff.aa.libs.adsbase.js.action.ad;

import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.js.base.action.JsSimpleAction;

import org.json.JSONObject;

/**
 * js调用Android结果状态
 */
public final class ResultStatusAction extends JsSimpleAction {
    @Override
    protected JSONObject process(JsRequest request, JsCallback listener) {
        try {
            //检测参数
            if (request == null) {
                return result(3);
            }
            // Success gives 0, UnSupport gives 4, and every other outcome gives 3, as does a null
            // request; a thrown error gives null.
            switch (request.getResultStatus()) {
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
