package dd.ff.aa.libs.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Bitmap decoding.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * @throws FileNotFoundException when the file can't be read
     */
    public static Bitmap loadBitmap(String path) throws FileNotFoundException {
        if (path == null || !new File(path).canRead()) {
            throw new FileNotFoundException(path);
        }
        // Null when the file can be read but is not an image.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decode(byte[] data) {
        // Null for null data or bytes that are not an image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
