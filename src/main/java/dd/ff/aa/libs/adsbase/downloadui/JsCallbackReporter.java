/*
 * Turns download lifecycle callbacks into JavaScript calls inside the ad's web view. Each callback
 * resolves the AdInfo and JsCallback from the owner by the key's url hash. It builds a JSON event
 * holding the ad id in "a", a status in "b", and optionally percent in "c" and speed in "d". That
 * event is loaded as a javascript: url through AdWebViewManager for the callback's web view id.
 * The status codes used are 5 for started, 2 for progress, 1 for completed, 3 for finished through
 * sendFinished, and 0 or 6 for failed. Every path catches Throwable, so nothing is thrown back
 * into the download code.
 */
package dd.ff.aa.libs.adsbase.downloadui;

import app.libs.adsbase.js.model.AdInfo;
import app.ads.sdk.libs.adsbase.js.model.JsCallback;
import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.support.client.NetworkUtils;
import dd.ff.aa.libs.common.system.StorageUtils;

import org.json.JSONObject;

class JsCallbackReporter implements DownloadListener {

    private DownloadController owner;

    JsCallbackReporter(DownloadController controller) {
        this.owner = controller;
    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onDownloadProgress(CacheKey key, long bytesRead, long contentLength, int percent, long speed) {
        try {
            // Only percent and speed are passed; bytesRead and contentLength are dropped.
            sendCallback(key, 2, percent, speed);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadAdded(CacheKey key) {
    }

    @Override
    public void onDownloadStarted(CacheKey key) {
        try {
            // Passing -1 for percent and speed leaves "c" and "d" out of the event.
            sendCallback(key, 5, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadCompleted(CacheKey key) {
        try {
            sendCallback(key, 1, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadFailed(CacheKey key) {
        try {
            // Status stays 0 unless the network is up and the space check fails, which gives 6. If
            // the network is down, or the check throws, the status is still 0.
            int status = 0;
            try {
                if (NetworkUtils.isNetworkAvailable(this.owner.getContext())) {
                    // A null key throws here and is caught, and the later sendCallback then finds
                    // no task and sends nothing.
                    long size = key.getLength();
                    // Assume 10 MB when the size is unknown.
                    if (size <= 0) {
                        size = 10485760;
                    }
                    if (!StorageUtils.hasEnoughSpace(this.owner.getContext(), size)) {
                        status = 6;
                    }
                }
            } catch (Throwable th) {
            }
            sendCallback(key, status, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadStopped(CacheKey key) {
    }

    /**
     * dispatchCallback calls this with entries it looked up itself, so no CacheKey is involved,
     * and it always sends status 3.
     */
    public void sendFinished(AdInfo task, JsCallback jsCallback) {
        try {
            sendJsCallback(task, jsCallback, 3, -1, -1);
        } catch (Throwable th) {
        }
    }

    private void sendCallback(CacheKey key, int status, int percent, long speed) {
        try {
            if (this.owner == null)
                return;
            // A missing task or callback for the key returns from sendJsCallback without output.
            sendJsCallback(owner.getTask(key), owner.getCallback(key), status, percent, speed);
        } catch (Throwable th) {
        }
    }

    // Runs "javascript:<function>(<callbackId>,<event json>)" in the ad's web view.
    private void sendJsCallback(AdInfo task, JsCallback jsCallback, int status, int percent, long speed) {
        try {
            if (task == null)
                return;
            if (jsCallback == null)
                return;
            if (jsCallback.getFunctionName() == null)
                return;
            JSONObject event = new JSONObject();
            // An AdInfo without AdData throws here and is caught, so no script runs.
            event.put("a", task.getAdData().getId());
            event.put("b", status);
            // For example, percent 40 and speed 1200 give an event with a=id, b=2, c=40, d=1200.
            // With -1 for both, only "a" and "b" are written.
            if (percent >= 0) {
                event.put("c", percent);
            }
            if (speed >= 0) {
                event.put("d", speed);
            }
            StringBuilder eventJs = new StringBuilder();
            eventJs.append("javascript:");
            eventJs.append(jsCallback.getFunctionName()).append("(").append(jsCallback.getCallbackId()).append(",").append(event.toString()).append(")");
            AdWebViewManager.getInstance().loadUrl(jsCallback.getWebViewId(), eventJs.toString());
        } catch (Throwable th) {
        }
    }
}
