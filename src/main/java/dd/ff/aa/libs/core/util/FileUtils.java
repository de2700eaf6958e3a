package dd.ff.aa.libs.core.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // Nothing to delete counts as success.
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored. A child left behind makes the folder's
                // delete fail, and the method returns false.
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Creates the file and its parent folders; an existing file is kept.
     */
    public static File createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // An existing file is kept as it is. A folder at the path makes createNewFile fail and
        // throws.
        if (!file.isFile() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }
}
