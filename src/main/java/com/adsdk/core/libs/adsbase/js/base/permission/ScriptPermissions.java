package com.adsdk.core.libs.adsbase.js.base.permission;

/**
 * What the scripts of an ad page may do through the page bridge: run the ad actions, and close
 * the dialog or load a url in it. With no permissions at all the page gets no bridge.
 */
public class ScriptPermissions {

    /**
     * Both start false, so a new instance grants nothing until set.
     */
    private boolean adActionsAllowed;

    private boolean pageControlAllowed;

    public boolean isAdActionsAllowed() {
        return adActionsAllowed;
    }

    public void setAdActionsAllowed(boolean allowed) {
        this.adActionsAllowed = allowed;
    }

    public boolean isPageControlAllowed() {
        return pageControlAllowed;
    }

    public void setPageControlAllowed(boolean allowed) {
        this.pageControlAllowed = allowed;
    }
}
