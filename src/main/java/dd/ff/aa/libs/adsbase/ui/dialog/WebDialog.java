/*
 * Abstract dialog that hosts a WebViewWrapper, optionally under a TitleBar, and sizes its window
 * from an AdSizing. The constructor calls initialize, which sets window features, hands this
 * dialog to the JsRequest, builds the view tree and then loads or posts the configured URL.
 * buildLayout sets the window size first. DialogLayout's onLayout later refreshes it through
 * updateWindowSize, which compares against lastWidth and lastHeight so that setWindowBounds runs
 * again only when the ad size changes. The remaining methods answer script, title-bar and points
 * callbacks by forwarding to the web view or title bar. Several of them catch every throwable and
 * report failure through a boolean or status instead of throwing.
 */
package dd.ff.aa.libs.adsbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ads.sdk.core.libs.adsbase.js.EProcessStatus;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import com.adsdk.core.libs.adsbase.js.base.permission.ScriptPermissions;
import app.libs.adsbase.js.model.AdSizing;
import com.adsdk.core.libs.adsbase.js.page.PageController;
import com.adsdk.core.libs.adsbase.titlebar.TitleBar;
import com.adsdk.core.libs.adsbase.titlebar.TitleBarListener;
import com.adsdk.core.libs.adsbase.titlebar.action.PauseAction;
import com.adsdk.core.libs.adsbase.titlebar.action.PauseActionListener;
import com.adsdk.core.libs.adsbase.titlebar.points.PointsListener;
import com.adsdk.core.libs.adsbase.titlebar.points.PointsManager;
import dd.ff.aa.libs.adsbase.ui.progress.WebViewWrapper;
import com.adsdk.core.libs.adsbase.ui.progress.listener.WebViewHost;
import com.adsdk.core.libs.common.util.ScreenMetrics;
import dd.ff.aa.libs.core.util.ThreadUtils;

import org.apache.http.util.EncodingUtils;

public abstract class WebDialog extends Dialog implements WebViewHost, PointsListener, PauseActionListener, TitleBarListener, JsCallback, PageController {
    /**
     * Created in buildLayout during construction. Page loading, history, back handling and refresh
     * all go through it.
     */
    WebViewWrapper webView;

    /**
     * Set only when flag bit 0x10 is present and the bar builds without error. Otherwise it stays
     * null, and the title and points setters do nothing.
     */
    TitleBar titleBar;

    // 上下文
    protected Context context;

    // 最后一次设置的窗体宽度和高度
    private int lastWidth = 0, lastHeight = 0;

    // 回调
    protected JsRequest callback;

    // 对话框配置
    private AdSizing config;

    /**
     * Reads ratio mode once from the config and passes it on. config must not be null, since
     * isRatioEnabled is called on it before anything else.
     */
    public WebDialog(Context context, AdSizing config, JsRequest callback, int theme) {
        super(context, theme);
        this.initialize(context, config, callback, config.isRatioEnabled());
    }

    /**
     * 初始化.
     *  @param context  上下文
     * @param config   配置
     * @param callback
     * @param ratioEnabled
     */
    private void initialize(Context context, AdSizing config, JsRequest callback, boolean ratioEnabled) {
        // requestFeature has to come before setContentView, which buildLayout calls later in this
        // method; Android throws if the order is reversed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Without ratio mode the area behind the dialog is dimmed. buildLayout sets the dim amount
        // to 0.7 under the same condition.
        if(!ratioEnabled)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // config and context are assigned before buildLayout because it reads both fields, not
        // only its parameter.
        this.config = config;
        this.context = context;
        setCanceledOnTouchOutside(true);

        // The request gets this dialog as its callback before the web view is created with that
        // same request.
        this.callback = callback;
        if (this.callback != null) {
            this.callback.setCallback(this);
        }

        this.buildLayout(config);

        // Forces a white page background outside ratio mode. If this fails, the default background
        // stays.
        try{
            if(!ratioEnabled) {
                webView.getCurrentView().setBackgroundColor(Color.WHITE);
            }
        }
        catch (Throwable ignored){
        }

        // Load method 2 with both a URL and post data posts the post data bytes. Every other case
        // goes through loadUrl, including a null URL.
        if (config.getLoadMethod() == 2 && config.getPostData() != null && config.getUrl() != null) {
            webView.postUrl(config.getUrl(), EncodingUtils.getBytes(config.getPostData(), "BASE64"));
        } else {
            webView.loadUrl(config.getUrl());
        }
    }

    /**
     * 构建布局.
     */
    private void buildLayout(AdSizing config) {
        // An outer layout with padding holds the DialogLayout. That layout holds the optional
        // title bar at the top and the web view below it or centred.
        RelativeLayout layout = new RelativeLayout(context);

        RelativeLayout dialogLayout = new DialogLayout(context, this);

        // 脚本权限
        ScriptPermissions scriptPermissions = null;

        // Script permissions stay null if reading them fails, and that null is passed to the web
        // view.
        try {
            if (this.config != null) {
                scriptPermissions = this.config.getScriptPermissions();
            }
        } catch (Throwable t) {
        }

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 判断是否显示标题.
        if ((config.getFlags() & 0x10) != 0) {
            // Flag bit 0x10 adds a title bar and bit 0x20 enables its back button. If building the
            // bar throws, the web view fills the layout with no title bar.
            try {
                boolean isSupportBack = false;

                isSupportBack = ((config.getFlags() & 0x20) != 0);

                titleBar = new TitleBar(context, config.getTitle(), this, isSupportBack);
                // Id 1 lets the web view's BELOW rule place the web view under the bar.
                titleBar.setId(1);
                // Registers for points updates, which arrive through setPoints and the related
                // setters below.
                PointsManager.getInstance().register(this);

                RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                tp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                dialogLayout.addView(titleBar, tp);
                p.addRule(RelativeLayout.BELOW, titleBar.getId());
            } catch (Throwable ignored) {
            }
        }

        // 创建WebView
        webView = new WebViewWrapper(context, callback, config.getFlags(), this, this.config.getPageParam(), this.config.getPageExtra(), 0, scriptPermissions, this);

        p.addRule(RelativeLayout.CENTER_IN_PARENT);

        try {
            ScreenMetrics sm = ScreenMetrics.get(context);
            // Both layouts get 8 dp of padding on every side, so the web view sits 16 dp inside
            // the window edge on each side.
            int offset = sm.dpToPx(8);
            dialogLayout.setPadding(offset, offset, offset, offset);
            layout.setPadding(offset, offset, offset, offset);

            // Outside ratio mode the dialog gets a grey translucent background with 6 dp rounded
            // corners and a 0.7 window dim.
            if(!config.isRatioEnabled()) {
                // 添加背景
                float radius = sm.dpToPx(6f);

                RoundRectShape shape = new RoundRectShape(new float[]{
                        radius, radius, radius, radius, radius, radius, radius, radius}, null, null);

                ShapeDrawable drawable = new ShapeDrawable(shape);
                drawable.getPaint().setColor(Color.parseColor("#cc999999"));
                dialogLayout.setBackgroundDrawable(drawable);

                Window window = getWindow();

                WindowManager.LayoutParams wp = window.getAttributes();
                wp.dimAmount = 0.7f;
                window.setAttributes(wp);
            }
        } catch (Throwable t) {
        }

        dialogLayout.addView(webView.getCurrentView(), p);

        RelativeLayout.LayoutParams wp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(dialogLayout, wp);

        this.setContentView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Bounds are applied only when both sizes are positive. Otherwise the window keeps its
        // default size until updateWindowSize later reads positive values.
        int width = this.config.getAdWidth(context);
        int height = this.config.getAdHeight(context);

        // 设置窗体的范围
        if (width > 0 && height > 0) {
            this.setWindowBounds(this.config.getPortraitWidth(), this.config.getPortraitHeight(), width, height);
        }
    }

    /**
     * 设置窗体的边界，位置，
     *
     * @param x      X坐标
     * @param y      Y坐标
     * @param width  宽度
     * @param height 高度
     */
    public void setWindowBounds(int x, int y, int width, int height) {
        // Example: x = -9999, y = 100, width 300 and height 250 give gravity
        // CENTER_HORIZONTAL|TOP, attrs.y of 100, and a size of 300 and 250 each plus 16 dp in
        // pixels, each capped at the screen size. Any exception silently skips the remaining
        // steps.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();

            int gravity = 0;

            // -9999 centres the window on that axis
            if (x == -9999) {
                gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                gravity = Gravity.LEFT;
                attrs.x = x;
            }

            if (y == -9999) {
                gravity |= Gravity.CENTER_VERTICAL;
            } else {
                gravity |= Gravity.TOP;
                attrs.y = y;
            }

            attrs.width = width;
            attrs.height = height;

            ScreenMetrics sm = ScreenMetrics.get(context);

            // 加上边界距离
            attrs.width += sm.dpToPx(16);
            attrs.height += sm.dpToPx(16);

            if (attrs.width > sm.getWidth()) {
                attrs.width = sm.getWidth();
            }

            if (attrs.height > sm.getHeight()) {
                attrs.height = sm.getHeight();
            }

            // Stores the requested size, not the padded or capped one, because updateWindowSize
            // compares against the raw ad size.
            this.lastWidth = width;
            this.lastHeight = height;

            window.setGravity(gravity);
            window.setAttributes(attrs);
        } catch (Throwable t) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back first lets the wrapper handle it, for example in web history. The dialog is
        // cancelled only when the wrapper declines.
        if (webView != null && webView.handleBackPressed()) {
            return;
        }

        cancel();
    }

    /**
     * Runs the action through the thread helper.
     *
     * @return
     * @see JsCallback#post(Runnable)
     */
    @Override
    public boolean post(Runnable action) {
        try {
            return ThreadUtils.getInstance().post(action);
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Clears the WebView history.
     *
     * @see JsCallback#requestClearHistory()
     */
    @Override
    public EProcessStatus requestClearHistory() {
        // Reports Exception both when there is no web view and when clearing throws.
        try {
            if (webView != null) {
                webView.clearHistory();
                return EProcessStatus.Success;
            }
        } catch (Throwable t) {
        }

        return EProcessStatus.Exception;
    }

    @Override
    public void onMessage(String msg) {
    }

    /**
     * Closes the dialog.
     *
     * @return 是否成功
     */
    @Override
    public boolean close() {
        try {
            this.cancel();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 加载链接.
     *
     * @param url 链接
     * @return 是否加载成功
     */
    @Override
    public boolean loadUrl(String url) {
        // Returns false for a null URL or a missing web view, and on any throwable. postUrl below
        // follows the same rule.
        try {
            if (webView != null && url != null) {
                webView.loadUrl(url);
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Post 请求加载.
     * @param url   链接
     * @param post  Post数据
     * @return      是否加载成功
     */
    @Override
    public boolean postUrl(String url, byte[] post) {
        try {
            if (url == null || webView == null) {
                return false;
            }
            webView.postUrl(url, post);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 清除历史记录.
     *
     * @return 是否成功
     */
    @Override
    public boolean clearHistory() {
        try {
            if (webView != null) {
                webView.clearHistory();
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 根据配置，刷新尺寸.
     */
    void updateWindowSize() {
        try {
            int width = this.config.getAdWidth(context);
            int height = this.config.getAdHeight(context);

            // Non-positive sizes are ignored, the same rule buildLayout uses.
            if (width <= 0 || height <= 0) {
                return;
            }

            // This runs on every layout pass, so the comparison keeps the same bounds from being
            // applied again and again.
            if (width != this.lastWidth || height != this.lastHeight) {
                this.setWindowBounds(this.config.getPortraitWidth(), this.config.getPortraitHeight(), width, height);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 点击回退.
     */
    @Override
    public void onBackClick() {
        // The title-bar back button steps back in web history when it can, and cancels the dialog
        // only when no earlier page exists.
        try {
            if (this.webView != null && this.webView.canGoBack()) {
                webView.goBack();
                return;
            }

            this.cancel();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onForwardClick() {
    }

    @Override
    public void onHomeClick() {
        // Home and refresh both run refresh. Forward and favourite do nothing.
        refresh();
    }

    @Override
    public void onFavoriteClick() {
    }

    /**
     * 点击刷新.
     */
    @Override
    public void onRefreshClick() {
        refresh();
    }

    @Override
    public void onPauseAction(PauseAction pauseAction) {
        // A pause action reloads the page directly, without the refresh handler that refresh
        // prefers.
        try {
            if (this.webView != null) {
                webView.reload();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 刷新.
     */
    private void refresh() {
        // Uses the wrapper's refresh handler when one is set and falls back to a plain reload.
        try {
            if (webView != null) {
                if (webView.getRefreshHandler() != null) {
                    webView.getRefreshHandler().refresh();
                } else {
                    webView.reload();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 设置标题栏的标题.
     */
    @Override
    public void setTitleText(CharSequence title) {
        // The title and points setters do nothing when no title bar was built.
        if (this.titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 设置标题栏的背景色.
     */
    @Override
    public void setTitleBackgroundColor(int color) {
        if (this.titleBar != null) {
            titleBar.setTitleBackgroundColor(color);
        }
    }

    /**
     * 设置积分.
     */
    @Override
    public void setPoints(String points) {
        if (this.titleBar != null) {
            titleBar.setPoints(points);
        }
    }

    /**
     * 设置积分单位.
     */
    @Override
    public void setPointsUnit(CharSequence pointsUnit) {
        if (this.titleBar != null) {
            titleBar.setPointsUnit(pointsUnit);
        }
    }

    @Override
    public void setPointsLayoutVisibility(int visibility) {
        if (this.titleBar != null) {
            titleBar.setPointsLayoutVisibility(visibility);
        }
    }
}
