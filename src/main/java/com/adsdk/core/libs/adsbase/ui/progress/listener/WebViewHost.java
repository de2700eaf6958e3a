package com.adsdk.core.libs.adsbase.ui.progress.listener;

/**
 * The view that holds a WebViewWrapper and shows the page's title.
 */
public interface WebViewHost {

    void setTitleText(CharSequence title);

    /**
     * color is a packed ARGB int, as Color.parseColor returns.
     */
    void setTitleBackgroundColor(int color);
}
