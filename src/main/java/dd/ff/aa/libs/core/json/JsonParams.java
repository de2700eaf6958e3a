package dd.ff.aa.libs.core.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON reads that accept a null object and fall back to a default.
 */
public final class JsonParams {
    private JsonParams() {
    }

    /**
     * @return the object, or null when the text is not a JSON object
     */
    public static JSONObject parse(String text) {
        try {
            // Null text gives null without throwing. A JSON array text also gives null.
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean has(JSONObject json, String key) {
        // An explicit JSON null counts as missing, so the default is returned.
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String optString(JSONObject json, String key, String def) {
        return has(json, key) ? json.optString(key, def) : def;
    }

    public static int optInt(JSONObject json, String key, int def) {
        // A value that is not a number, e.g. "abc", still falls back to def through optInt. "12.7"
        // gives 12.
        return has(json, key) ? json.optInt(key, def) : def;
    }

    public static long optLong(JSONObject json, String key, long def) {
        return has(json, key) ? json.optLong(key, def) : def;
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return has(json, key) ? json.optBoolean(key, def) : def;
    }

    public static double optDouble(JSONObject json, String key, double def) {
        return has(json, key) ? json.optDouble(key, def) : def;
    }

    public static JSONObject optObject(JSONObject json, String key, JSONObject def) {
        // A value that is present but of another type, e.g. a string, gives def.
        JSONObject value = has(json, key) ? json.optJSONObject(key) : null;
        return value != null ? value : def;
    }

    public static JSONArray optArray(JSONObject json, String key, JSONArray def) {
        JSONArray value = has(json, key) ? json.optJSONArray(key) : null;
        return value != null ? value : def;
    }

    public static JSONObject optObjectAt(JSONArray array, int index, JSONObject def) {
        // An index out of range or an element that is not an object gives def.
        JSONObject value = array != null ? array.optJSONObject(index) : null;
        return value != null ? value : def;
    }
}
