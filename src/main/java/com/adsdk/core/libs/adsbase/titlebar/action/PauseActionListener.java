package com.adsdk.core.libs.adsbase.titlebar.action;

/**
 * Told of a PauseAction.
 */
public interface PauseActionListener {

    /**
     * The action carries no data. Its arrival is the whole event.
     */
    void onPauseAction(PauseAction pauseAction);
}
