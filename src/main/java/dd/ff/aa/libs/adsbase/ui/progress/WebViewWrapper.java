package dd.ff.aa.libs.adsbase.ui.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import com.adsdk.core.libs.adsbase.js.base.permission.ScriptPermissions;
import com.adsdk.core.libs.adsbase.js.page.PageController;
import com.adsdk.core.libs.adsbase.res.Strings;
import com.adsdk.core.libs.adsbase.ui.progress.listener.DialogCallback;
import com.adsdk.core.libs.adsbase.ui.progress.listener.WebViewHost;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.ui.dialog.WebDialogConfig;
import dd.ff.aa.libs.adsbase.ui.web.page.PageListener;
import dd.ff.aa.libs.adsbase.webview.WebViewHelper;

/**
 * A WebView in a frame that shows a LoadingBar while a page loads and an AlertView (retry, close)
 * when a page fails. The view is set up through WebViewHelper, registered with AdWebViewManager,
 * and, as the ScriptPermissions allow, reachable by the page's scripts through a PageBridge.
 */
public class WebViewWrapper implements PageListener, DialogCallback {

    private RelativeLayout frame;

    private WebView webView;

    private LoadingBar loadingBar;

    private AlertView alertView;

    private WebViewHost host;

    // 出错后重试; 错误提示显示时刷新也走这里
    private RefreshHandler retry = new RefreshHandler() {
        @Override
        public void refresh() {
            // The alert is on top of the loading bar, so it is hidden first or the new load's bar
            // could not be seen. A new failure shows it again through onReceivedError.
            alertView.setVisibility(View.GONE);
            webView.reload();
        }
    };

    /**
     * @param flags the dialog's flags; none of them is read here
     * @param mode  kept in the chrome client's WebDialogConfig
     */
    public WebViewWrapper(Context context, JsRequest request, int flags, WebViewHost host, String pageParam,
                          String pageExtra, int mode, ScriptPermissions permissions, final PageController pageController) {
        // May be null; onReceivedTitle then drops titles.
        this.host = host;

        WebDialogConfig config = new WebDialogConfig();
        config.setWebCallback(request);
        config.setDialogCallback(pageController);
        config.setMode(mode);
        config.setCallback(this);

        webView = new WebView(context);
        webView.setWebViewClient(WebViewHelper.createWebViewClient(this));
        webView.setWebChromeClient(WebViewHelper.createChromeClient(context, config));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebViewHelper.applyWebSettings(context, settings);

        // The hashCode as text is both the manager's key for this view and the id given to the
        // bridge, so the two must stay the same string.
        String webViewId = String.valueOf(webView.hashCode());
        AdWebViewManager.getInstance().register(webViewId, webView);
        // Without permissions the page gets no bridge object at all.
        if (permissions != null) {
            webView.addJavascriptInterface(new PageBridge(request, pageController, permissions, webViewId, pageParam, pageExtra), PageBridge.NAME);
        }

        // Children stack in add order: the web view, then the loading bar, then the alert. The
        // alert therefore covers both the page and the bar.
        frame = new RelativeLayout(context);
        frame.addView(webView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingBar = new LoadingBar(context);
        // Hidden until onPageStarted, so nothing shows before the first load.
        loadingBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        frame.addView(loadingBar, p);

        alertView = new AlertView(context);
        alertView.setMessage(Strings.loadErrorText());
        alertView.setVisibility(View.GONE);
        alertView.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.refresh();
            }
        });
        alertView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageController.close();
            }
        });
        frame.addView(alertView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The frame holding the web view, the loading bar and the alert.
     */
    public View getCurrentView() {
        return frame;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] post) {
        webView.postUrl(url, post);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    /**
     * Goes back in the page history.
     *
     * @return false when there is no history left, so the caller handles back itself
     */
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * @return the retry while the error alert shows, else null (a plain reload)
     */
    public RefreshHandler getRefreshHandler() {
        return alertView.getVisibility() == View.VISIBLE ? retry : null;
    }

    /**
     * Shows a page's echo over it: the title and content above one button that closes the panel
     * and then runs onClosed.
     */
    public void showEcho(String title, String content, final Runnable onClosed) {
        final AlertView echo = new AlertView(frame.getContext());
        // Example: title "Hi" and content "Done" give "Hi\nDone". A null title gives only the
        // content, and both null give an empty message.
        echo.setMessage((title == null ? "" : title + "\n") + (content == null ? "" : content));
        echo.getLeftButton().setVisibility(View.GONE);
        echo.getRightButton().setText(Strings.echoButtonText());
        echo.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is removed before onClosed runs. onClosed must not be null.
                frame.removeView(echo);
                onClosed.run();
            }
        });
        // Added last, so it covers the error alert. Each call adds another panel on top.
        frame.addView(echo, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links open in this web view.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingBar.setMessage(Strings.loadingText());
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the bar is hidden. The page stays under the alert until retry or close.
        loadingBar.setVisibility(View.GONE);
        alertView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title only goes out when a host was given.
        if (host != null) {
            host.setTitleText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Replaces the "loading" text, e.g. "42%". Visibility is not touched here; onPageStarted
        // and onPageFinished decide that.
        loadingBar.setMessage(newProgress + "%");
    }
}
