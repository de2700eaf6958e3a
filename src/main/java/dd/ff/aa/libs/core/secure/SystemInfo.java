package dd.ff.aa.libs.core.secure;

import android.os.Build;

public final class SystemInfo {
    private SystemInfo() {
    }

    public static int getSdkInt() {
        // API level of the running device, e.g. 23 for Android 6.0.
        return Build.VERSION.SDK_INT;
    }
}
