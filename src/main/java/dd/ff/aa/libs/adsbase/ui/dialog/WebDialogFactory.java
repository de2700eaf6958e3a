package dd.ff.aa.libs.adsbase.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.libs.adsbase.js.model.AdSizing;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.ui.progress.FourStringCallback;
import dd.ff.aa.os.d.points.PointsManager2;

import org.json.JSONObject;

/**
 * Makes the web dialog for an activity; an activity that implements JsRequest is the request its
 * page's scripts reach.
 */
public class WebDialogFactory {

    public static WebDialog create(Activity activity, AdSizing config) {
        // the title bar shows the balance PointsManager2 gives PointsManager
        PointsManager2.getInstance(activity);
        // A non-JsRequest activity gives a null request, so its page's scripts have no host to
        // reach.
        JsRequest request = activity instanceof JsRequest ? (JsRequest) activity : null;
        // The dialog draws its own rounded frame, so the window itself is transparent.
        return new PageDialog(activity, config, request, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * The web dialog, also the FourStringCallback a page's echo reaches.
     */
    static class PageDialog extends WebDialog implements FourStringCallback {

        PageDialog(Context context, AdSizing config, JsRequest callback, int theme) {
            super(context, config, callback, theme);
        }

        /**
         * Shows the title and content over the page; when the user closes them, the page's
         * function named key (if any) is run with backMsg.
         */
        @Override
        public void onEcho(final String key, final String title, final String content, final String backMsg) {
            // onEcho arrives from a script off the main thread, so the view work is posted.
            post(new Runnable() {
                @Override
                public void run() {
                    webView.showEcho(title, content, new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(key)) {
                                // JSONObject.quote turns backMsg into a JS string literal, so
                                // quotes or newlines in it cannot end the call. key is inserted as
                                // given.
                                loadUrl("javascript:" + key + "(" + JSONObject.quote(backMsg) + ")");
                            }
                        }
                    });
                }
            });
        }
    }
}
