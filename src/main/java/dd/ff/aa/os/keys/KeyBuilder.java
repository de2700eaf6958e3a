package dd.ff.aa.os.keys;

/**
 * The offer server's address. It is a setting of the host app: there is no built-in server.
 */
public class KeyBuilder {

    /**
     * Static, so shared by the whole process and back to null on each process start.
     */
    private static String offerServerUrl;

    public static void setOfferServerUrl(String url) {
        offerServerUrl = url;
    }

    /**
     * @return the offer server's URL, or null while it is unset
     */
    public static String getOfferServerUrl() {
        return offerServerUrl;
    }
}
