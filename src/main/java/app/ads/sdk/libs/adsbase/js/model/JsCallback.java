package app.ads.sdk.libs.adsbase.js.model;

/**
 * Where a page wants to hear about a download: the page's function name, the callback id it
 * passes back, and the id of the web view the page runs in.
 */
public class JsCallback {
    private String functionName;
    private String callbackId;
    private String webViewId;

    /**
     * The three values are set once here and never change.
     */
    public JsCallback(String functionName, String callbackId, String webViewId) {
        this.functionName = functionName;
        this.callbackId = callbackId;
        this.webViewId = webViewId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getWebViewId() {
        return webViewId;
    }
}
