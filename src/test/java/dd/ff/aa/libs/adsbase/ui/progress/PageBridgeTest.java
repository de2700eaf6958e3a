package dd.ff.aa.libs.adsbase.ui.progress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ads.sdk.core.libs.adsbase.js.EProcessStatus;
import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import app.libs.adsbase.js.model.AdSizing;
import app.libs.adsbase.js.model.AdSlotList;
import com.adsdk.core.libs.adsbase.js.base.permission.ScriptPermissions;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.ui.dialog.DialogRunnable;
import dd.ff.aa.libs.adsbase.ui.dialog.DialogRunnableTest;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {

    /** A host activity that offers the page a JsRequest. */
    public static class HostActivity extends Activity implements JsRequest {
        AdSizing shown;
        JsCallback callback;

        public Activity getActivity() { return this; }
        public Context getContext() { return this; }
        public int getOwner() { return 1; }
        public int getSource() { return 2; }
        public EProcessStatus addAdSlots(AdSlotList slots) { return EProcessStatus.UnSupport; }
        public EProcessStatus showAd(AdSizing sizing) { shown = sizing; return EProcessStatus.Success; }
        public EProcessStatus showActivityAd(AdSizing sizing) { return EProcessStatus.UnSupport; }
        public EProcessStatus getDataStatus() { return EProcessStatus.Success; }
        public EProcessStatus getResultStatus() { return EProcessStatus.Success; }
        public void setCallback(JsCallback callback) { this.callback = callback; }
    }

    /**
     * The dialog runs over this JsRequest activity, so page calls like showAd reach it.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    private Dialog dialog;

    /**
     * Shows a page with the given script permissions. The dialog is kept for later checks, and its
     * WebView is returned.
     */
    private WebView show(ScriptPermissions permissions) {
        AdSizing sizing = new AdSizing(0, 0);
        sizing.setUrl("http://127.0.0.1/page");
        sizing.setScriptPermissions(permissions);
        new DialogRunnable(activity, sizing).run();
        dialog = ShadowDialog.getLatestDialog();
        return DialogRunnableTest.find(dialog.getWindow().getDecorView(), WebView.class);
    }

    private static ScriptPermissions permissions(boolean ads, boolean page) {
        ScriptPermissions permissions = new ScriptPermissions();
        permissions.setAdActionsAllowed(ads);
        permissions.setPageControlAllowed(page);
        return permissions;
    }

    @Test
    public void pageScriptsReachActionsAndTheDialog() throws Exception {
        WebView web = show(permissions(true, true));
        PageBridge bridge = (PageBridge) shadowOf(web).getJavascriptInterface(PageBridge.NAME);

        // showAd reaches the activity's JsRequest, which got the dialog as its callback
        assertEquals(0, new JSONObject(bridge.showAd("{\"\":\"ad-1\"}")).getInt("code"));
        assertEquals("ad-1", activity.shown.getFullKey());
        assertSame(dialog, activity.callback);

        // scripts reach the view through the id the page is told
        assertTrue(AdWebViewManager.getInstance().loadUrl(bridge.getWebViewId(), "javascript:f()"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:f()", shadowOf(web).getLastLoadedUrl());

        bridge.loadUrl("http://127.0.0.1/next");
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());

        // close dismisses the dialog once the main looper runs.
        bridge.close();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void echoShowsTitleAndContentAndRunsTheKeyWhenSeen() throws Exception {
        WebView web = show(permissions(true, false));
        PageBridge bridge = (PageBridge) shadowOf(web).getJavascriptInterface(PageBridge.NAME);
        // echo puts a panel over the web view, with title and content both e1 joined by a newline.
        assertEquals(0, new JSONObject(bridge.echo("{\"\":\"e1\"}")).getInt("code"));
        ShadowLooper.idleMainLooper();

        ViewGroup frame = (ViewGroup) web.getParent();
        View panel = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("e1\ne1", DialogRunnableTest.find(panel, TextView.class).getText().toString());
        // The panel's second button reads "知道了". Clicking it removes the panel and calls e1 in the
        // page with "e1" as its argument.
        Button seen = (Button) ((ViewGroup) DialogRunnableTest.find(panel, Button.class).getParent()).getChildAt(1);
        assertTrue(seen.isShown());
        assertEquals("知道了", seen.getText().toString());
        seen.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(panel.getParent());
        assertEquals("javascript:e1(\"e1\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void permissionsLimitWhatThePageMayDo() {
        // With no permissions at all, no bridge is added to the page.
        assertNull(shadowOf(show(null)).getJavascriptInterface(PageBridge.NAME));
        // Dismissed so that the next show call's dialog is the latest one.
        dialog.dismiss();

        WebView web = show(permissions(false, false));
        PageBridge bridge = (PageBridge) shadowOf(web).getJavascriptInterface(PageBridge.NAME);
        // Without ad actions, showAd returns null and the host receives nothing.
        assertNull(bridge.showAd("{\"\":\"ad-1\"}"));
        assertNull(activity.shown);
        // Without page control, close leaves the dialog showing.
        bridge.close();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
    }
}
