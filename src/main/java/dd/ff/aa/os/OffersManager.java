package dd.ff.aa.os;

import android.content.Context;

/**
 * The offer wall's settings that the host app gives, such as its own id for the user.
 */
public class OffersManager {

    private static OffersManager instance;

    private String customUserId;

    /**
     * context is unused; synchronized so two first calls on different threads share one instance.
     */
    public static synchronized OffersManager getInstance(Context context) {

        if (instance == null) {

            instance = new OffersManager();
        }

        return (instance);
    }

    public String getCustomUserId() {

        return customUserId;
    }

    public void setCustomUserId(String customUserId) {

        this.customUserId = customUserId;
    }
}
