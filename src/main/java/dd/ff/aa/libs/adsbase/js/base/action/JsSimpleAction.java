package dd.ff.aa.libs.adsbase.js.base.action;

import org.json.JSONObject;

/**
 * An action that reads no data from the script: it implements process instead of processData.
 */
public abstract class JsSimpleAction extends JsActionBase {

    /**
     * Final, so subclasses never see the data. The script's JSON is still parsed, then dropped.
     */
    @Override
    protected final JSONObject processData(JsRequest request, JsCallback listener, JSONObject data) {
        return process(request, listener);
    }

    protected abstract JSONObject process(JsRequest request, JsCallback listener);
}
