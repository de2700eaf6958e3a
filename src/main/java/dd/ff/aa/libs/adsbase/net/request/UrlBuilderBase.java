package dd.ff.aa.libs.adsbase.net.request;

/**
 * Base of the request URL builders: the key requests are signed with.
 */
public class UrlBuilderBase {

    /**
     * Every request builder signs with this same fixed key.
     */
    protected static String getSignKey() {
        return "ads_request_sign";
    }
}
