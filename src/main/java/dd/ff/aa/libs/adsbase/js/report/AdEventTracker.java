package dd.ff.aa.libs.adsbase.js.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the tracking URL a page registers for each ad key.
 */
public final class AdEventTracker {
    private static AdEventTracker instance;

    private final Map<String, String> trackingUrls = new HashMap<String, String>();

    public static synchronized AdEventTracker getInstance() {
        if (instance == null) {
            instance = new AdEventTracker();
        }
        return instance;
    }

    /**
     * A later registration for the same key replaces the earlier url.
     */
    public synchronized void register(String adKey, String url) {
        trackingUrls.put(adKey, url);
    }

    public synchronized String getTrackingUrl(String adKey) {
        return trackingUrls.get(adKey);
    }
}
