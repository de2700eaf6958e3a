package dd.ff.aa.libs.support.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Network state and the host app's ids from its manifest meta-data.
 */
public final class NetworkUtils {
    /** Meta-data name of the host app's channel. */
    public static final String CHANNEL = "ADS_CHANNEL";
    /** Meta-data name of the host app's key. */
    public static final String APP_KEY = "ADS_APP_KEY";

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // Any failure, such as a missing ACCESS_NETWORK_STATE permission, reads as no network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getChannel(Context context) {
        return getMetaData(context, CHANNEL);
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, APP_KEY);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            // A manifest value that looks like a number arrives as an Integer; toString gives its
            // text, e.g. 12345 gives "12345".
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // A failed lookup, no meta-data block or no such name all give "", never null.
            return "";
        }
    }
}
