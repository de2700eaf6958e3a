package com.adsdk.core.libs.adsbase.js.page;

import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;

/**
 * The dialog as its page sees it: the JsCallback the page's actions run with, and the page's
 * own navigation.
 */
public interface PageController extends JsCallback {

    /**
     * All four act on the dialog's own page only.
     */
    boolean close();

    boolean loadUrl(String url);

    boolean postUrl(String url, byte[] post);

    boolean clearHistory();
}
