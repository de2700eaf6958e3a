package dd.ff.aa.libs.common.text;

/**
 * Text helper of the offer-wall parts.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty, e.g. "  ".
        return value == null || value.trim().length() == 0;
    }

    /**
     * @return the value, or "" for null
     */
    public static String fallback(String value) {
        return value == null ? "" : value;
    }

    /**
     * @return the trimmed value, or null for null
     */
    public static String trimValue(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * @return the digits of the value, in order
     */
    public static String digitsOnly(String value) {
        // Example: "+1 (555) 010-99" gives "155501099"; null gives "".
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
