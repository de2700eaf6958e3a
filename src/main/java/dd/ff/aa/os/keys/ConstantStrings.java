package dd.ff.aa.os.keys;

/**
 * Names of the offer wall: the legacy points preferences and their keys, and a log message.
 */
public class ConstantStrings {

    // the legacy preferences file the balance is migrated from
    public static String getLegacyPrefsName() {
        // These names must match what older installs wrote, or their stored balance is not found
        // to migrate.
        return "offers_points";
    }

    // the legacy key of the encrypted balance
    public static String getLegacyPointsKey() {
        return "points";
    }

    // the legacy key of the balance's key data
    public static String getLegacySaltKey() {
        return "salt";
    }

    public static String getUrlBuildFailedMessage() {
        return "failed to build the offer request url";
    }
}
