package dd.ff.aa.libs.adsbase.report.balance;

import android.net.Uri;

import ads.sdk.core.libs.common.secure.ThreadPool;
import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import dd.ff.aa.os.keys.KeyBuilder;

/**
 * Sends each new points balance to the offer server, off the main thread. Nothing is sent while
 * the server's URL is unset.
 */
public final class BalanceReporter {
    /** Query parameter that carries the balance. */
    public static final String BALANCE = "balance";

    private static BalanceReporter instance;

    public static synchronized BalanceReporter getInstance() {
        if (instance == null) {
            instance = new BalanceReporter();
        }
        return instance;
    }

    public void report(final String balance) {
        // Read at call time, so a report made before the URL is set is dropped, not kept for
        // later.
        final String serverUrl = KeyBuilder.getOfferServerUrl();
        if (serverUrl == null || serverUrl.length() == 0) {
            return;
        }
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                // The balance is URL-encoded and added to any query the server URL already has.
                AdEventReporter.send(Uri.parse(serverUrl).buildUpon().appendQueryParameter(BALANCE, balance).toString());
            }
        });
    }
}
