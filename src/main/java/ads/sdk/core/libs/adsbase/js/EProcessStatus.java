package ads.sdk.core.libs.adsbase.js;

/**
 * How a request from a page script was handled.
 */
public enum EProcessStatus {
    /**
     * Exactly one of these per request. Reordering changes ordinal() and compareTo() order.
     */
    Success, UnSupport, Exception
}
