package app.ads.sdk.libs.adsbase.download.report.event;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import ads.sdk.core.libs.common.secure.ThreadPool;
import app.libs.adsbase.js.model.AdPayload;

/**
 * Reports ad events: an HTTP GET to the payload's track URL with the event code, off the main
 * thread. Also keeps the report URL a page registers for each ad key.
 */
public final class AdEventReporter {
    /** Query parameter that carries the event code. */
    public static final String CODE = "event";

    private static AdEventReporter instance;

    /**
     * Guarded by this. A later register for the same key replaces the earlier url.
     */
    private final Map<String, String> reportUrls = new HashMap<String, String>();

    public static synchronized AdEventReporter getInstance() {
        if (instance == null) {
            instance = new AdEventReporter();
        }
        return instance;
    }

    public synchronized void register(String adKey, String url) {
        reportUrls.put(adKey, url);
    }

    /**
     * Null when no url was registered for the key.
     */
    public synchronized String getReportUrl(String adKey) {
        return reportUrls.get(adKey);
    }

    public static void report(Context context, AdPayload payload, int code) {
        reportEvents(context, payload, new int[]{code});
    }

    /**
     * Sends one request per code, in order; nothing for a null payload or an empty track URL.
     */
    public static void reportEvents(Context context, AdPayload payload, final int[] codes) {
        // An empty codes array sends nothing. Codes go out one by one in array order.
        if (payload == null || payload.getTrackUrl().length() == 0 || codes == null) {
            return;
        }
        final String trackUrl = payload.getTrackUrl();
        // Runs on the shared pool so the caller's thread, the main one included, never waits on
        // the network.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                for (int code : codes) {
                    send(Uri.parse(trackUrl).buildUpon().appendQueryParameter(CODE, String.valueOf(code)).toString());
                }
            }
        });
    }

    /**
     * One HTTP GET of the url; the answer is not read and errors are dropped.
     */
    public static void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connect and read, so one silent host holds a pool thread up to
            // about twenty seconds per code.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Asking for the status code is what sends the request. The body is never read.
            connection.getResponseCode();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
