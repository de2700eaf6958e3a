package dd.ff.aa.libs.adsbase.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.ui.dialog.WebDialogConfig;
import dd.ff.aa.libs.adsbase.ui.web.page.PageListener;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    /**
     * JUnit builds a new instance for each test, so the activity, web view and answer list start
     * fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final WebView web = new WebView(activity);

    private final List<Object> answers = new ArrayList<Object>();

    /**
     * Records each answer as "origin allow retain" so a test can check both the decision and
     * whether it is kept.
     */
    private final GeolocationPermissions.Callback location = new GeolocationPermissions.Callback() {
        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            answers.add(origin + " " + allow + " " + retain);
        }
    };

    @Test
    public void webViewClientCancelsSslErrorsAndPassesPageEvents() {
        WebViewClient client = WebViewHelper.createWebViewClient(new PageListener() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) { return true; }
            public void onPageStarted(WebView view, String url, Bitmap favicon) { answers.add("start " + url); }
            public void onPageFinished(WebView view, String url) { answers.add("finish " + url); }
            public void onReceivedError(WebView view, int code, String description, String url) { answers.add(code + " " + url); }
        });
        SslErrorHandler handler = new SslErrorHandler();
        // The error argument is null, so the client must cancel without reading the error.
        client.onReceivedSslError(web, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());

        client.onPageStarted(web, "u", null);
        client.onPageFinished(web, "u");
        client.onReceivedError(web, -2, "failed", "u");
        assertTrue(client.shouldOverrideUrlLoading(web, "u"));
        // Each page event reaches the listener once, in the order the client got it.
        assertEquals(Arrays.asList("start u", "finish u", "-2 u"), answers);
    }

    @Test
    public void chromeClientCancelsAlertsAndDeniesLocationWithoutActivityAndAsksWithOne() {
        // A new config has no web callback and so no activity to show a prompt on; the location
        // request is refused at once and not kept.
        WebDialogConfig config = new WebDialogConfig();
        WebChromeClient chrome = WebViewHelper.createChromeClient(activity, config);
        JsResult alert = new JsResult(null);
        assertTrue(chrome.onJsAlert(web, "u", "hi", alert));
        assertTrue(shadowOf(alert).wasCancelled());
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", location);
        assertEquals(Arrays.asList("http://127.0.0.1 false false"), answers);

        // The proxy answers only getActivity; every other JsRequest method returns null.
        config.setWebCallback((JsRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{JsRequest.class}, (proxy, method, args) -> method.getName().equals("getActivity") ? activity : null));
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", location);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("http://127.0.0.1"));
        // While the dialog is open the callback has not been answered yet.
        assertEquals(1, answers.size());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted to the main looper before the answer is checked.
        ShadowLooper.idleMainLooper();
        // The neutral button both allows and keeps the permission for this origin.
        assertEquals("http://127.0.0.1 true true", answers.get(1));
        assertFalse(dialog.isShowing());
    }
}
