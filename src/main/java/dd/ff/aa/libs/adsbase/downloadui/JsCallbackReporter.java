package dd.ff.aa.libs.adsbase.downloadui;

import app.libs.adsbase.js.model.AdInfo;
import app.ads.sdk.libs.adsbase.js.model.JsCallback;
import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.support.client.NetworkUtils;
import dd.ff.aa.libs.common.system.StorageUtils;

import org.json.JSONObject;

/**
 * Passes download events to the ad's web page as JS calls; status codes used here are 0 failed, 1
 * completed, 2 progress, 3 finished, 5 started, 6 no space.
 */
class JsCallbackReporter implements DownloadListener {

    private DownloadController owner;

    JsCallbackReporter(DownloadController paramDownloadController) {
        this.owner = paramDownloadController;
    }

    @Override
    public void onEvent(int k) {
    }

    @Override
    public void onDownloadProgress(CacheKey paramCacheKey, long l1, long l2, int k, long l3) {
        try {
            // Only k and l3 are passed; l1 and l2 are dropped.
            sendCallback(paramCacheKey, 2, k, l3);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadAdded(CacheKey paramCacheKey) {
    }

    @Override
    public void onDownloadStarted(CacheKey paramCacheKey) {
        try {
            sendCallback(paramCacheKey, 5, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadCompleted(CacheKey paramCacheKey) {
        try {
            sendCallback(paramCacheKey, 1, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadFailed(CacheKey paramCacheKey) {
        try {
            // Stays 0 when the network is down or the space check throws; only a failed space
            // check makes it 6.
            int k2 = 0;
            try {
                if (NetworkUtils.isNetworkAvailable(this.owner.getContext())) {
                    long k1 = paramCacheKey.getLength();
                    // Assume 10 MB when the size is unknown.
                    if (k1 <= 0) {
                        k1 = 10485760;
                    }
                    if (!StorageUtils.hasEnoughSpace(this.owner.getContext(), k1)) {
                        k2 = 6;
                    }
                }
            } catch (Throwable th) {
            }
            sendCallback(paramCacheKey, k2, -1, -1);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDownloadStopped(CacheKey paramCacheKey) {
    }

    public void sendFinished(AdInfo task, JsCallback jsCallback) {
        try {
            sendJsCallback(task, jsCallback, 3, -1, -1);
        } catch (Throwable th) {
        }
    }

    private void sendCallback(CacheKey baseKey, int k, int l, long l2) {
        try {
            if (this.owner == null)
                return;
            // Nothing is sent unless both an ad and a callback were registered for this url.
            sendJsCallback(owner.getTask(baseKey), owner.getCallback(baseKey), k, l, l2);
        } catch (Throwable th) {
        }
    }

    // Runs "javascript:<function>(<callbackId>,<event json>)" in the ad's web view.
    private void sendJsCallback(AdInfo task, JsCallback jsCallback, int k, int l, long l2) {
        try {
            if (task == null)
                return;
            if (jsCallback == null)
                return;
            if (jsCallback.getFunctionName() == null)
                return;
            JSONObject event = new JSONObject();
            event.put("a", task.getAdData().getId());
            event.put("b", k);
            // Negative values are the marker for "not given", so keys c and d are left out.
            if (l >= 0) {
                event.put("c", l);
            }
            if (l2 >= 0) {
                event.put("d", l2);
            }
            StringBuilder eventJs = new StringBuilder();
            eventJs.append("javascript:");
            eventJs.append(jsCallback.getFunctionName()).append("(").append(jsCallback.getCallbackId()).append(",").append(event.toString()).append(")");
            AdWebViewManager.getInstance().loadUrl(jsCallback.getWebViewId(), eventJs.toString());
        } catch (Throwable th) {
        }
    }
}
