package dd.ff.aa.libs.adsbase.js.base.action;

import dd.ff.aa.libs.core.json.JsonParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the actions a page script runs: the page bridge calls handle with the script's JSON text.
 */
public abstract class JsActionBase {
    /** Key of the result code in the JSON an action answers. */
    public static final String CODE = "code";

    /**
     * Replaced on every handle call.
     */
    protected JsCallback callback;

    /**
     * Keeps the callback, parses the script's text (null when it is not a JSON object) and returns
     * processData's answer.
     */
    public JSONObject handle(JsRequest request, JsCallback callback, String json) {
        this.callback = callback;
        // processData must cope with null data.
        JSONObject data = JsonParams.parse(json);
        return processData(request, callback, data);
    }

    protected abstract JSONObject processData(JsRequest request, JsCallback listener, JSONObject data);

    /**
     * @return {"code": code}
     */
    protected JSONObject result(int code) {
        JSONObject result = new JSONObject();
        try {
            // put with a fixed non-null name and an int does not fail here. The catch only meets
            // the checked exception.
            result.put(CODE, code);
        } catch (JSONException ignored) {
        }
        return result;
    }
}
