package dd.ff.aa.libs.common.secure;

import android.content.Context;

import java.util.UUID;

import dd.ff.aa.libs.common.cache.CacheStore;

/**
 * Ids of this installation, each made once and kept, so names derived from them stay the same
 * across runs.
 */
public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    public static String getSecureSalt(Context context) {
        return getOrCreate(context, "identity.salt");
    }

    public static String getDeviceId(Context context) {
        return getOrCreate(context, "identity.device");
    }

    public static String getUserId(Context context) {
        return getOrCreate(context, "identity.user");
    }

    /**
     * Synchronized so two first calls in this process can't make two different ids for one key.
     */
    private static synchronized String getOrCreate(Context context, String key) {
        String value = CacheStore.getString(context, key, null);
        if (value == null) {
            // 32 hex characters with the dashes removed.
            value = UUID.randomUUID().toString().replace("-", "");
            // A ttl of -1 keeps the id with no expiry.
            CacheStore.putString(context, key, value, -1L);
        }
        return value;
    }
}
