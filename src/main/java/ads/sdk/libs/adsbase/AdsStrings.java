package ads.sdk.libs.adsbase;

/**
 * The ad base's constant strings: the region values RegionSelector chooses between, store and
 * queue names, and the experience scheduler's actions.
 */
public final class AdsStrings {
    private AdsStrings() {
    }

    /**
     * Each region value has a mainland and an overseas form that RegionSelector chooses between.
     * Add or rename both together.
     */
    public static String primaryMainland() {
        return "mainland.primary";
    }

    public static String primaryOverseas() {
        return "overseas.primary";
    }

    public static String secondaryMainland() {
        return "mainland.secondary";
    }

    public static String secondaryOverseas() {
        return "overseas.secondary";
    }

    public static String tertiaryMainland() {
        return "mainland.tertiary";
    }

    public static String tertiaryOverseas() {
        return "overseas.tertiary";
    }

    public static String quaternaryMainland() {
        return "mainland.quaternary";
    }

    public static String quaternaryOverseas() {
        return "overseas.quaternary";
    }

    public static String quinaryMainland() {
        return "mainland.quinary";
    }

    public static String quinaryOverseas() {
        return "overseas.quinary";
    }

    public static String senaryMainland() {
        return "mainland.senary";
    }

    public static String senaryOverseas() {
        return "overseas.senary";
    }

    public static String septenaryMainland() {
        return "mainland.septenary";
    }

    public static String septenaryOverseas() {
        return "overseas.septenary";
    }

    public static String octonaryMainland() {
        return "mainland.octonary";
    }

    public static String octonaryOverseas() {
        return "overseas.octonary";
    }

    /** The key of a slot in saved data. */
    public static String slotKey() {
        // Data saved under a key, store name or password is no longer found if that value changes.
        return "ad_slot";
    }

    /** The leading string of a cache key's digest. */
    public static String cacheKeySalt() {
        return "ad_cache_key";
    }

    /** The store of slot configs. */
    public static String configStoreName() {
        return "ad_config";
    }

    /** The password of the slot config cipher. */
    public static String cryptKey() {
        return "ad_config_key";
    }

    /** Starts the experience task. */
    public static String checkAction() {
        // The sender of an intent and DD must agree on these action strings. An intent whose
        // action matches none is ignored.
        return "ads.action.CHECK";
    }

    /** Runs a scheduler tick. */
    public static String repeatAction() {
        return "ads.action.REPEAT";
    }

    /** Stops the scheduler. */
    public static String stopAction() {
        return "ads.action.STOP";
    }

    public static String defaultQueueName() {
        return "default";
    }

    public static String backgroundQueueName() {
        return "background";
    }

    public static String mediaQueueName() {
        return "media";
    }

    public static String networkQueueName() {
        return "network";
    }

    public static String priorityQueueName() {
        return "priority";
    }
}
