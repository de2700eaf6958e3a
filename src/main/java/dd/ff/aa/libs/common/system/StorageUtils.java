package dd.ff.aa.libs.common.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Storage checks.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * @return whether the app's files folder has room for that many bytes
     */
    public static boolean hasEnoughSpace(Context context, long bytes) {
        // Only the internal files folder is measured, not external storage.
        return context.getFilesDir().getUsableSpace() >= bytes;
    }

    /**
     * @return whether the app may write to external storage
     */
    public static boolean isExternalStorageEnabled(Context context) {
        // Covers only the permission, for this app or its caller. Whether storage is mounted is a
        // separate check, isExternalMounted.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the external storage root
     */
    public static String getBaseDir() {
        // Returns the root path whether or not storage is mounted.
        return Environment.getExternalStorageDirectory().getPath();
    }
}
