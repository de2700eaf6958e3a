package dd.ff.aa.libs.adsbase.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.libs.adsbase.js.model.AdSizing;
import com.adsdk.core.libs.adsbase.titlebar.TitleBar;
import com.adsdk.core.libs.common.util.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class DialogRunnableTest {

    // Robolectric's shadow does not record postUrl
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test can read what the last postUrl call received.
         */
        static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            PostingWebView.url = url;
            PostingWebView.data = data;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs a DialogRunnable with a fixed URL, post data, title and size, and returns the dialog it
     * showed.
     */
    private WebDialog show(int flags, int loadMethod) {
        AdSizing sizing = new AdSizing(0, 0);
        sizing.setUrl("http://127.0.0.1/ad");
        sizing.setPostData("a=1");
        sizing.setLoadMethod(loadMethod);
        sizing.setTitle("广告");
        sizing.setFlags(flags);
        sizing.setLandscapeWidth(300);
        sizing.setLandscapeHeight(400);
        new DialogRunnable(activity, sizing).run();
        ShadowLooper.idleMainLooper();
        return (WebDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search, the view itself included. Returns the first view of the type, or null if
     * there is none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        T found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    @Test
    public void showsTitledDialogLoadsUrlAndHandlesBackAndRefresh() {
        // With flags 0x10 | 0x20 a title bar is shown. With flags 0 there is none, as the post
        // test checks.
        WebDialog dialog = show(0x10 | 0x20, 0);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        TitleBar bar = find(root, TitleBar.class);
        WebView web = find(root, WebView.class);
        assertNotNull(bar);
        assertEquals("http://127.0.0.1/ad", shadowOf(web).getLastLoadedUrl());

        // window: the portrait size 300 x 400 plus 8dp padding on each side, centred
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 16 dp is the 8 dp padding on both sides together.
        int padding = ScreenMetrics.get(activity).dpToPx(16);
        assertEquals(300 + padding, lp.width);
        assertEquals(400 + padding, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);

        // refresh (the last button) reloads; back (the first) goes back while there is history
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).setCanGoBack(true);
        bar.getChildAt(0).performClick();
        // The bar's back button and the back key each go back once, giving two calls, while the
        // dialog stays open.
        dialog.onBackPressed();
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());

        shadowOf(web).setCanGoBack(false);
        // With no history left, back closes the dialog instead.
        bar.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void loadMethodTwoPostsTheData() {
        // Load method 2 posts "a=1" to the URL instead of loading it, so no loaded URL is
        // recorded.
        View root = show(0, 2).getWindow().getDecorView();
        assertNull(find(root, TitleBar.class));
        assertEquals("http://127.0.0.1/ad", PostingWebView.url);
        assertEquals("a=1", new String(PostingWebView.data));
        assertNull(shadowOf(find(root, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void pageErrorAlertRetriesOnRefreshAndCloses() {
        WebDialog dialog = show(0, 0);
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        // A page error brings up an alert whose first button is the retry.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", "u");
        Button retry = find(dialog.getWindow().getDecorView(), Button.class);
        assertTrue(retry.isShown());
        dialog.onRefreshClick();
        // Refresh hides the alert and reloads the page once.
        assertFalse(retry.isShown());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", "u");
        ((ViewGroup) retry.getParent()).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }
}
