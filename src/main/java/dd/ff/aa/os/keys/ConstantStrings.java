package dd.ff.aa.os.keys;

/**
 * Names of the offer wall: the legacy points preferences and their keys, and a log message.
 */
public class ConstantStrings {

    // the legacy preferences file the balance is migrated from
    public static String getKey35() {
        return "offers_points";
    }

    // the legacy key of the encrypted balance
    public static String getKey03() {
        return "points";
    }

    // the legacy key of the balance's key data
    public static String getKey12() {
        return "salt";
    }

    public static String getKey32() {
        return "failed to build the offer request url";
    }
}
