package app.ads.sdk.libs.adsbase.ad.data;

/**
 * The advertised app.
 */
public class AppInfo {
    /**
     * Null until set. There is no default name.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
