package app.ads.sdk.libs.adsbase.js.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import dd.ff.aa.libs.core.util.ThreadUtils;

/**
 * The ad pages' web views by id, and scripts run in them on the main thread.
 */
public final class AdWebViewManager {
    private static AdWebViewManager instance;

    /**
     * Weak references let a view its screen has dropped still be collected. find then gives null
     * for it.
     */
    private final Map<String, WeakReference<WebView>> views = new HashMap<String, WeakReference<WebView>>();

    public static synchronized AdWebViewManager getInstance() {
        if (instance == null) {
            instance = new AdWebViewManager();
        }
        return instance;
    }

    /**
     * A second register under the same id replaces the first view.
     */
    public synchronized void register(String id, WebView view) {
        views.put(id, new WeakReference<WebView>(view));
    }

    public synchronized void unregister(String id) {
        views.remove(id);
    }

    /**
     * Null for an unknown id or for a view already collected.
     */
    private synchronized WebView find(String id) {
        WeakReference<WebView> ref = views.get(id);
        return ref == null ? null : ref.get();
    }

    /**
     * Loads the url (a "javascript:" one runs the script) in the view registered under id.
     *
     * @return whether such a view is registered
     */
    public boolean loadUrl(String id, final String url) {
        final WebView view = find(id);
        // A null url is refused here, so the posted task always has one.
        if (view == null || url == null) {
            return false;
        }
        // WebView must be used on the main thread, so the load runs later there. Whether the page
        // loads is not reported.
        return ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(url);
            }
        });
    }
}
