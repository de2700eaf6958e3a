package ads.sdk.core.libs.common.util;

/**
 * Text helper of the ad models.
 */
public final class StringHelper {
    private static final String KEY_PREFIX = "ad_";

    private StringHelper() {
    }

    /**
     * Whitespace-only text counts as not empty here, unlike normalize.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * @return the trimmed value, or null for null or blank text
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        // Blank text such as "  " becomes null, so callers test only for null.
        return trimmed.length() == 0 ? null : trimmed;
    }

    /**
     * @return the prefix every full ad key starts with
     */
    public static String getKeyPrefix() {
        return KEY_PREFIX;
    }
}
