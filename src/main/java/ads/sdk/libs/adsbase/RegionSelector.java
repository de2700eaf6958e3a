package ads.sdk.libs.adsbase;

import java.util.Locale;

/**
 * Chooses between mainland and overseas values of each key by a global mode.
 */
public class RegionSelector {
    // Region mode: 0 => by system locale country, 1 => overseas, 2 => mainland
    protected static int mode = 2;


    /***
     * Select the region mode
     * @param regionMode Region mode: 0 => by system locale country, 1 => overseas, 2 => mainland
     */
    public static void setMode(int regionMode) {
        mode = regionMode;
    }

    public static String getPrimaryKey() {
        return selectByRegion(AdsStrings.primaryMainland(), AdsStrings.primaryOverseas());
    }

    public static String getSecondaryKey() {
        return selectByRegion(AdsStrings.secondaryMainland(), AdsStrings.secondaryOverseas());
    }

    public static String getTertiaryKey() {
        return selectByRegion(AdsStrings.tertiaryMainland(), AdsStrings.tertiaryOverseas());
    }

    public static String getQuaternaryKey() {
        return selectByRegion(AdsStrings.quaternaryMainland(), AdsStrings.quaternaryOverseas());
    }

    public static String getQuinaryKey() {
        return selectByRegion(AdsStrings.quinaryMainland(), AdsStrings.quinaryOverseas());
    }

    public static String getSenaryKey() {
        return selectByRegion(AdsStrings.senaryMainland(), AdsStrings.senaryOverseas());
    }

    public static String getSeptenaryKey() {
        return selectByRegion(AdsStrings.septenaryMainland(), AdsStrings.septenaryOverseas());
    }

    public static String getOctonaryKey() {
        return selectByRegion(AdsStrings.octonaryMainland(), AdsStrings.octonaryOverseas());
    }

    /***
     * Select the value by region
     * @param mainlandValue the value of mainland
     * @param overseaValue  the value of oversea
     * @return the value of mainland or the value of oversea
     */
    protected static String selectByRegion(String mainlandValue, String overseaValue) {
        switch (mode) {
            case 0:
                // A null country or "CN" selects mainland.
                if (Locale.getDefault().getCountry() == null || Locale.getDefault().getCountry().toUpperCase().equals("CN")) {
                    return mainlandValue;
                } else {
                    return overseaValue;
                }
            case 1:
                return overseaValue;
            case 2:
                return mainlandValue;
            default:
                // Unknown modes fall back to mainland.
                return mainlandValue;
        }
    }

    /***
     * Append the value's bytes to a request payload
     * @param value the value
     * @param out   the payload
     */
    public static void write(String value, java.io.ByteArrayOutputStream out) {
        byte[] bytes = value.getBytes();
        out.write(bytes, 0, bytes.length);
    }
}
