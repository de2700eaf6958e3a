/*
 * Keeps ad download requests keyed by the download url's hashCode and fans download progress out
 * to JavaScript callbacks, system notifications and text tips. The constructor adds three built-in
 * listeners to the inherited listener list. register stores the AdInfo and an optional JsCallback
 * under the url hash and then starts the download. Listeners later turn a CacheKey back into that
 * ad through getTask and getCallback, which use the same hash. The task hooks report numbered ad
 * events through AdEventReporter, and completion also schedules a CompletedTaskRunnable on
 * TaskRunner.
 */
package dd.ff.aa.libs.adsbase.downloadui;

import android.content.Context;
import android.util.SparseArray;

import app.ads.sdk.libs.adsbase.ad.data.AdData;
import app.ads.sdk.libs.adsbase.ad.data.DownloadInfo;
import dd.ff.aa.libs.adsbase.cache.AbstractFileCache;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import app.libs.adsbase.js.model.AdInfo;
import app.libs.adsbase.js.model.AdPayload;
import app.ads.sdk.libs.adsbase.js.model.JsCallback;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.core.util.ThreadUtils;
import app.libs.support.TaskRunner;

import java.util.List;

public class DownloadController extends AbstractFileCache {

    /**
     * JsCallback per url hash, filled only when register receives a non-null callback.
     */
    private SparseArray callbacks = new SparseArray();

    /**
     * AdInfo per url hash. The arrays are raw, so every read casts, and two urls with the same
     * hashCode share one slot, where the later register overwrites the earlier one.
     */
    private SparseArray requests = new SparseArray();

    private static DownloadController instance = null;

    JsCallbackReporter jsReporter;

    NotificationTips notificationTips;

    TextTips textTips;

    /**
     * Synchronized so that concurrent first calls create one instance. The context of the first
     * call is kept, and contexts passed later are ignored, although the public constructor can
     * still create further instances.
     */
    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    public DownloadController(Context context) {
        super(context);
        // The three listener objects are kept in fields because dispatchToTasks compares each
        // listener against them to leave them out.
        jsReporter = new JsCallbackReporter(this);
        addListener(jsReporter);
        notificationTips = new NotificationTips(getContext(), this);
        addListener(notificationTips);
        textTips = new TextTips(getContext(), this);
        addListener(textTips);
    }

    @Override
    protected void onTaskAdded(CacheKey key) {

    }

    @Override
    protected void onTaskStarted(CacheKey key) {
        // getJsResult is null here when the url was never registered or its payload is not
        // complete.
        AdEventReporter.report(getContext(), getJsResult(key), 6);
    }

    @Override
    protected void onTaskFailed(CacheKey key) {

    }

    @Override
    protected void onTaskStopped(CacheKey key) {

    }

    @Override
    protected void onTaskCompleted(CacheKey key) {
        // Completion hands further work to CompletedTaskRunnable on TaskRunner, then reports
        // events 2 and 7 together.
        TaskRunner.execute(new CompletedTaskRunnable(this, key));
        AdEventReporter.reportEvents(getContext(), getJsResult(key), new int[]{2, 7});
    }

    @Override
    protected void onTaskAlreadyDownloaded(CacheKey key) {
        // A file that is already present goes through the same completion runnable but reports
        // only event 7, not 2.
        TaskRunner.execute(new CompletedTaskRunnable(this, key));
        AdEventReporter.report(getContext(), getJsResult(key), 7);
    }

    /**
     * urlHash must be the url hash used in register; an unknown key yields nulls and sendFinished
     * then sends nothing.
     */
    public void dispatchCallback(int urlHash) {
        try {
            // The raw SparseArray lookups need casts, and any failure, including a wrong type, is
            // swallowed.
            AdInfo adInfo = (AdInfo) requests.get(urlHash);
            JsCallback cb = (JsCallback) callbacks.get(urlHash);
            jsReporter.sendFinished(adInfo, cb);
        } catch (Throwable th) {
        }
    }

    // Forwards the event to every listener except the built-in ones.
    public void dispatchToTasks(int event) {
        try {
            List<DownloadListener> listeners = getListeners();
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (DownloadListener listener : listeners) {
                if (listener.equals(notificationTips) || listener.equals(jsReporter) || listener.equals(textTips)) {
                } else {
                    try {
                        // Each remaining listener gets onEvent later through a posted
                        // DownloadTaskRunnable, not on this call. A failed post for one listener
                        // does not stop the loop for the others.
                        ThreadUtils.getInstance().post(new DownloadTaskRunnable(this, listener, event));
                    } catch (Throwable th) {
                    }
                }
            }
        } catch (Throwable th2) {
        }
    }

    public void register(AdInfo adInfo, JsCallback cb) {
        try {
            // Any missing link in AdInfo → AdData → DownloadInfo → url returns without storing
            // anything or starting a download.
            if (adInfo == null)
                return;
            AdData adData = adInfo.getAdData();
            if (adData == null)
                return;
            DownloadInfo downloadInfo = adData.getDownloadInfo();
            if (downloadInfo == null)
                return;
            String url = downloadInfo.getUrl();
            if (url == null)
                return;
            // The ad is stored before the download starts, so listener callbacks fired during
            // start can already resolve it through getTask.
            requests.put(url.hashCode(), adInfo);
            // Without a callback the ad is still tracked, but JsCallbackReporter sends nothing for
            // it because it returns on a null callback.
            if (cb != null) {
                callbacks.put(url.hashCode(), cb);
            }
            String md5 = downloadInfo.getMd5();
            // A present md5 selects the verified download. Otherwise the plain download runs.
            if (md5 != null) {
                startVerifiedDownload(url, md5);
            } else {
                startDownload(url);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Calling this directly skips register, so no AdInfo is stored for the url and the listeners
     * find no task for it.
     */
    @Override
    @Deprecated
    public boolean startDownload(String url) {
        return super.startDownload(url);
    }

    @Override
    @Deprecated
    public boolean startVerifiedDownload(String url, String md5) {
        return super.startVerifiedDownload(url, md5);
    }

    public AdPayload getJsResult(CacheKey key) {
        try {
            AdInfo task = getTask(key);
            // The payload is returned only when isComplete() holds. A null getExtra() throws
            // inside the try, which yields null.
            if (task != null && task.getExtra().isComplete()) {
                return task.getExtra();
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    JsCallback getCallback(CacheKey key) {
        try {
            if (key == null || key.getUrl() == null) {
                return null;
            }
            // This hashes the url the same way register does, so the key must carry the exact
            // registered url string.
            return (JsCallback) callbacks.get(key.getUrl().hashCode());
        } catch (Throwable th) {
            return null;
        }
    }

    AdInfo getTask(CacheKey key) {
        try {
            if (key == null || key.getUrl() == null) {
                return null;
            }
            return (AdInfo) requests.get(key.getUrl().hashCode());
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * This returns 0 for a missing key or url, which cannot be told apart from a url whose
     * hashCode is 0.
     */
    int keyOf(CacheKey cacheKey) {
        if (cacheKey == null || cacheKey.getUrl() == null) {
            return 0;
        }
        return cacheKey.getUrl().hashCode();
    }
}
