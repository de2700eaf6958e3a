package dd.ff.aa.libs.adsbase.tracking;

/**
 * Where and how a slot's events are tracked.
 */
public class AdTrackingInfo {
    public String url;
    public int type;
}
