package dd.ff.aa.libs.support.device;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's package name and version.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can itself be null when the manifest sets none; only a failed lookup gives
        // "".
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the lookup fails; on API 28 and up this int field is deprecated for
        // getLongVersionCode.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
