/*
 * Mutable holder for the values used to open a web dialog: request and script callbacks, a mode, a
 * URL, post data, and a dialog callback and listener. Fields start as null or 0, and the getters
 * return them unchanged. getActivity is the only value derived from them.
 */
package dd.ff.aa.libs.adsbase.ui.dialog;

import android.app.Activity;

import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import com.adsdk.core.libs.adsbase.ui.progress.listener.DialogCallback;
import com.adsdk.core.libs.adsbase.ui.progress.listener.DialogListener;

public class WebDialogConfig {

    private JsRequest webCallback;

    private JsCallback dialogCallback;

    private int mode = 0;

    private String url, postData;

    private DialogCallback callback;

    private DialogListener listener;

    public JsRequest getWebCallback() {
        return webCallback;
    }

    public void setWebCallback(JsRequest webCallback) {
        this.webCallback = webCallback;
    }

    public JsCallback getDialogCallback() {
        return dialogCallback;
    }

    public void setDialogCallback(JsCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public DialogCallback getCallback() {
        return callback;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogListener getListener() {
        return this.listener;
    }

    /**
     * Takes the activity from the web request. Returns null when no request is set or when its
     * getActivity throws.
     */
    public Activity getActivity() {
        try {
            return webCallback == null ? null : webCallback.getActivity();
        } catch (Throwable ignored) {
        }
        return null;
    }
}
