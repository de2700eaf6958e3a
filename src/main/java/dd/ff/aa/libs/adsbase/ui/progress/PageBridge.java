package dd.ff.aa.libs.adsbase.ui.progress;

import android.webkit.JavascriptInterface;

import com.adsdk.core.libs.adsbase.js.base.permission.ScriptPermissions;
import com.adsdk.core.libs.adsbase.js.page.PageController;
import dd.ff.aa.libs.adsbase.js.action.ad.ActivityAdAction;
import dd.ff.aa.libs.adsbase.js.action.ad.AdListAction;
import dd.ff.aa.libs.adsbase.js.action.ad.AdShowAction;
import dd.ff.aa.libs.adsbase.js.action.ad.ContextAdAction;
import dd.ff.aa.libs.adsbase.js.action.ad.DataStatusAction;
import dd.ff.aa.libs.adsbase.js.action.ad.FourFieldCallAction;
import dd.ff.aa.libs.adsbase.js.action.ad.ResultStatusAction;
import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;

import org.json.JSONObject;

/**
 * The object a page's scripts reach as window.adPage. Each ad method runs its js action with the
 * page's JsRequest and the dialog as JsCallback and answers the action's JSON text (null when the
 * permissions forbid it or the action fails); close and loadUrl act on the dialog. Scripts call
 * in on a background thread, so the dialog is reached through its post.
 */
public class PageBridge {

    /**
     * Scripts reach the bridge as window.adPage, for example window.adPage.showAd(json).
     */
    static final String NAME = "adPage";

    private final JsRequest request;

    private final PageController controller;

    private final ScriptPermissions permissions;

    private final String webViewId, pageParam, pageExtra;

    PageBridge(JsRequest request, PageController controller, ScriptPermissions permissions, String webViewId,
               String pageParam, String pageExtra) {
        this.request = request;
        this.controller = controller;
        this.permissions = permissions;
        this.webViewId = webViewId;
        this.pageParam = pageParam;
        this.pageExtra = pageExtra;
    }

    /**
     * Each call builds a new action, so the callback an action keeps is never shared between
     * calls.
     */
    @JavascriptInterface
    public String showAd(String json) {
        return run(new AdShowAction(), json);
    }

    @JavascriptInterface
    public String showActivityAd(String json) {
        return run(new ActivityAdAction(), json);
    }

    @JavascriptInterface
    public String addAdSlot(String json) {
        return run(new ContextAdAction(), json);
    }

    @JavascriptInterface
    public String addAdSlots(String json) {
        return run(new AdListAction(), json);
    }

    @JavascriptInterface
    public String echo(String json) {
        return run(new FourFieldCallAction(), json);
    }

    @JavascriptInterface
    public String getDataStatus() {
        // Methods without arguments pass null JSON, so the action gets null data.
        return run(new DataStatusAction(), null);
    }

    @JavascriptInterface
    public String getResultStatus() {
        return run(new ResultStatusAction(), null);
    }

    private String run(JsActionBase action, String json) {
        // Checked on every call, so a permission change applies to the next script call.
        if (!permissions.isAdActionsAllowed()) {
            return null;
        }
        JSONObject result = action.handle(request, controller, json);
        // A null answer reaches the script as null, the same as a refused call.
        return result == null ? null : result.toString();
    }

    @JavascriptInterface
    public void close() {
        // Page control is a separate permission from the ad actions. A refused close returns
        // without notice.
        if (permissions.isPageControlAllowed()) {
            // JavascriptInterface methods run off the main thread, so the dialog is closed through
            // its post.
            controller.post(new Runnable() {
                @Override
                public void run() {
                    controller.close();
                }
            });
        }
    }

    @JavascriptInterface
    public void loadUrl(final String url) {
        // The url is loaded as given once the permission check passes.
        if (permissions.isPageControlAllowed()) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    controller.loadUrl(url);
                }
            });
        }
    }

    /**
     * The id the web view is registered under with AdWebViewManager, for the page to hand on
     * where scripts are later run in it.
     */
    @JavascriptInterface
    public String getWebViewId() {
        return webViewId;
    }

    @JavascriptInterface
    public String getPageParam() {
        return pageParam;
    }

    @JavascriptInterface
    public String getPageExtra() {
        return pageExtra;
    }
}
