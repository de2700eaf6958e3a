package app.ads.sdk.libs.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Reads the label and icon of an installed package or of an apk file.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * @param packageOrApkPath a package name, or the path of an apk file
     * @return the package's label and icon, or null when it can't be read
     */
    public static AppPackage getPackageInfo(Context context, String packageOrApkPath) {
        // Any failure returns null instead of throwing, a null context or path included.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info;
            // An existing file is read as an apk. Any other text is taken as a package name.
            if (new File(packageOrApkPath).isFile()) {
                info = pm.getPackageArchiveInfo(packageOrApkPath, 0);
                if (info != null && info.applicationInfo != null) {
                    // An archive's resources are found only through its own path.
                    info.applicationInfo.sourceDir = packageOrApkPath;
                    info.applicationInfo.publicSourceDir = packageOrApkPath;
                }
            } else {
                // An uninstalled package throws NameNotFoundException, and the catch below turns
                // that into null.
                info = pm.getPackageInfo(packageOrApkPath, 0);
            }
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            CharSequence label = pm.getApplicationLabel(app);
            // icon is a resource id inside that package, not this app. It is 0 when the package
            // has none.
            return new AppPackage(label == null ? null : label.toString(), app.icon);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * A package's label and icon resource id.
     */
    public static class AppPackage {
        private final String label;
        private final int iconId;

        AppPackage(String label, int iconId) {
            this.label = label;
            this.iconId = iconId;
        }

        public String getLabel() {
            return label;
        }

        public int getIconId() {
            return iconId;
        }
    }
}
