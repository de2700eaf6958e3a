package dd.ff.aa.libs.core.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists only from Android 6.0 (API 23). Below that the check is
        // skipped and the answer is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
