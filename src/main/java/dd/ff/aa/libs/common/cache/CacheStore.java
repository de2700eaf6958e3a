package dd.ff.aa.libs.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Key-value store in SharedPreferences whose values can expire. A time to live of -1 keeps the
 * value; an expired value reads as the default and is removed.
 */
public final class CacheStore {
    private static final String NAME = "ads_cache";
    private static final String EXPIRY = ".expiry";

    private CacheStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static boolean isLive(SharedPreferences prefs, String key) {
        // No expiry entry reads as -1, so the value never expires.
        long expiry = prefs.getLong(key + EXPIRY, -1L);
        // An expired entry is removed by the read that finds it, value and expiry together.
        if (expiry >= 0 && System.currentTimeMillis() >= expiry) {
            prefs.edit().remove(key).remove(key + EXPIRY).commit();
            return false;
        }
        // A live expiry alone is not enough; the value key must exist too.
        return prefs.contains(key);
    }

    private static SharedPreferences.Editor edit(Context context, String key, long ttlMillis) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A negative ttl clears any old expiry, so rewriting a key with -1 makes it permanent.
        // Example: a ttl of 60000 at time t expires at t + 60000.
        if (ttlMillis < 0) {
            return editor.remove(key + EXPIRY);
        }
        return editor.putLong(key + EXPIRY, System.currentTimeMillis() + ttlMillis);
    }

    public static String getString(Context context, String key, String def) {
        try {
            SharedPreferences prefs = prefs(context);
            return isLive(prefs, key) ? prefs.getString(key, def) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean putString(Context context, String key, String value, long ttlMillis) {
        try {
            // The expiry and the value go in one commit.
            return edit(context, key, ttlMillis).putString(key, value).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            SharedPreferences prefs = prefs(context);
            return isLive(prefs, key) ? prefs.getBoolean(key, def) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean putBoolean(Context context, String key, boolean value, long ttlMillis) {
        try {
            return edit(context, key, ttlMillis).putBoolean(key, value).commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the path of the preferences file behind the store
     */
    public static String getFilePath(Context context) {
        // Built by hand as the data dir, then "shared_prefs", then the name plus ".xml".
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), NAME + ".xml").getPath();
    }
}
