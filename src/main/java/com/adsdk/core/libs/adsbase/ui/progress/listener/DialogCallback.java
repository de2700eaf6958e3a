package com.adsdk.core.libs.adsbase.ui.progress.listener;

import android.webkit.WebView;

/**
 * The chrome client's page title and load progress.
 */
public interface DialogCallback {

    void onReceivedTitle(WebView view, String title);

    /**
     * newProgress runs from 0 to 100, as WebChromeClient reports it.
     */
    void onProgressChanged(WebView view, int newProgress);
}
