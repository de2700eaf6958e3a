package dd.ff.aa.libs.adsbase.ui.dialog;

import android.app.Activity;

import app.libs.adsbase.js.model.AdSizing;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.os.d.points.PointsManager2;

/**
 * Makes the web dialog for an activity; an activity that implements JsRequest is the request its
 * page's scripts reach.
 */
public class WebDialogFactory {

    public static WebDialog create(Activity activity, AdSizing config) {
        // the title bar shows the balance PointsManager2 gives PointsManager
        PointsManager2.getInstance(activity);
        JsRequest request = activity instanceof JsRequest ? (JsRequest) activity : null;
        // The dialog draws its own rounded frame, so the window itself is transparent.
        return new WebDialog(activity, config, request, android.R.style.Theme_Translucent_NoTitleBar) {
        };
    }
}
