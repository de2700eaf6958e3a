/*
 * A process-wide static map from string keys to objects. Every method swallows exceptions: the
 * boolean methods return false and get returns null.
 */
package dd.ff.aa.libs.adsbase.share;

import java.util.HashMap;

public class ObjectCache {

    private static HashMap store = new HashMap();

    public static boolean put(final String key, final Object value) {
        try {
            // The first value stored under a key wins; a later put with the same key keeps the old
            // value but still returns true.
            if (!store.containsKey(key)) {
                //如果Map里没有
                store.put(key, value);
                //就往里加
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public static Object get(final String key) {
        try {
            return store.get(key);
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean contains(final String key) {
        try {
            return store.containsKey(key);
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean remove(final String key) {
        try {
            store.remove(key);
            return true;
        } catch (Exception e) {
        }

        return false;
    }
}
