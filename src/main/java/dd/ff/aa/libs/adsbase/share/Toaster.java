/*
 * Shows short messages as long toasts at the bottom or centre of the screen, posted through
 * ThreadUtils with a delay. A global switch and an empty-text check can suppress them, and any
 * error while posting is swallowed.
 */
package dd.ff.aa.libs.adsbase.share;

import android.content.Context;
import android.view.Gravity;

import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.core.util.ThreadUtils;

public class Toaster {

    //显示开关
    private static boolean enabled = true;

    /**
     * The switch is static, so turning it off silences every toast from every caller until it is
     * turned back on.
     */
    public static void setEnabled(final boolean enabled) {
        Toaster.enabled = enabled;
    }

    public static boolean isEnabled() {
        return Toaster.enabled;
    }

    /**
     * Shows a long toast at the given gravity after delayMillis.
     */
    public static void showToast(final Context c, final String msg, final int gravity, final int delayMillis) {
        if (!isEnabled()) {
            return;
        }

        try {
            if (StringUtils.isEmpty(msg)) {
                return;
            }

            // The context and text are held by the ToastTask until it runs after delayMillis.
            ThreadUtils.getInstance().postDelayed(new ToastTask(c, msg, gravity), delayMillis);
        } catch (Throwable ignore) {
        }
    }

    public static void showBottomToast(final Context c, final String text) {
        // Bottom toasts wait 1500 ms before they are shown.
        showToast(c, text, Gravity.BOTTOM, 1500);
    }

    public static void showCenterToast(final Context c, final String text) {
        // Centre toasts are posted with no delay.
        showToast(c, text, Gravity.CENTER, 0);
    }
}
