package com.adsdk.core.libs.adsbase.titlebar;

/**
 * Clicks on the title bar's buttons.
 */
public interface TitleBarListener {

    /**
     * Called from the button's click handler, so it runs on the main thread.
     */
    void onBackClick();

    void onForwardClick();

    void onHomeClick();

    void onFavoriteClick();

    void onRefreshClick();
}
