/*
 * Stores a string encrypted with a caller-supplied key in a file and reads it back. When external
 * storage is available, the file goes under a caller-given directory; otherwise it goes in the
 * app's internal file area. writeSecureFile encrypts the data and writes it. readSecureFile
 * prefers the external file, falls back to the internal one, and decrypts the first line. When the
 * value came from the internal file, readSecureFile writes it back through writeSecureFile. Both
 * methods are static synchronized, so they share the class lock, and a read and its write-back
 * never interleave with another call. Every failure ends in false or null instead of an exception.
 */
package dd.ff.aa.os.d.points;

import android.content.Context;

import dd.ff.aa.libs.common.system.StorageUtils;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.support.crypto.Crypto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileStore {

    /**
     * Returns true only after the encrypted text has been written and flushed. A null context,
     * empty data, an empty filename, an encryption result that is null or blank, or any exception
     * gives false. encryptKey is not checked here; whatever Crypto.encrypt does with it decides
     * the outcome.
     */
    static synchronized boolean writeSecureFile(Context context,
                                                String baseDir, String filename, String data, String encryptKey) {

        if (context == null) {
            return false;
        }

        if (StringUtils.isEmpty(data)) {
            return false;
        }

        if (StringUtils.isEmpty(filename)) {
            return false;
        }

        if (StringUtils.isEmpty(filename)) {
            return false;
        }

        try {

            String value = Crypto.encrypt(data, encryptKey);

            if (value == null) {
                return false;
            }

            if ("".equals(value.trim())) {
                return false;
            }

            File file = null;

            // External branch: creates the base directory if needed and writes baseDir/filename,
            // replacing earlier content because FileWriter truncates the file.
            if (StorageUtils.isExternalStorageEnabled(context)) {

                File dir = new File(baseDir);
                dir.mkdirs();

                file = new File(baseDir + "/" + filename);

                if (!file.exists()) {

                    file.createNewFile();
                }
            } else {

                // The internal branch ignores baseDir and uses only the filename inside the app's
                // private file area.
                file = context.getFileStreamPath(filename);

                // an existing internal file is never overwritten
                if (file.exists()) {

                    file = null;
                }
            }

            FileWriter fw = null;
            BufferedWriter bw = null;

            try {

                // file is null only in the internal branch when that file already exists; control
                // then falls through to the final return false.
                if (file != null) {

                    fw = new FileWriter(file);
                    bw = new BufferedWriter(fw);
                    bw.write(value);
                    bw.flush();

                    return true;
                }

            } catch (Throwable t) {
            } finally {

                try {

                    if (fw != null) {

                        fw.close();
                    }
                } catch (Throwable t) {
                }

                try {

                    if (bw != null) {

                        bw.close();
                    }
                } catch (Throwable t) {
                }
            }

        } catch (Throwable e) {
        }

        return false;

    }

    /**
     * Returns the decrypted, trimmed first line. It returns null when the context, filename or key
     * is missing, when no file exists, when the line is empty, or on any exception.
     */
    static synchronized String readSecureFile(Context context,
                                              String baseDir, String filename, String encryptKey) {

        if (context == null) {
            return null;
        }

        if (StringUtils.isEmpty(filename)) {
            return null;
        }

        if (StringUtils.isEmpty(encryptKey)) {
            return null;
        }

        File file = null;

        // set when the value was read from internal storage and has to be written back
        boolean needSync = false;

        // If external storage is not mounted, file stays null here and the internal file is chosen
        // below with needSync set.
        if (StorageUtils.isExternalMounted()) {

            file = new File(baseDir + "/" + filename);

            if (file != null) {

                if (!file.exists()) {

                    // Example: storage is mounted but baseDir/filename is missing. The internal
                    // file is read instead, and needSync makes the value get re-encrypted with the
                    // same key and written again.
                    file = context.getFileStreamPath(filename);

                    if (file != null) {

                        needSync = true;
                    }
                }
            }
        }

        if (file == null) {

            file = context.getFileStreamPath(filename);

            needSync = true;
        }

        FileReader fr = null;
        BufferedReader br = null;

        try {

            if (file != null) {

                if (file.exists()) {

                    fr = new FileReader(file);
                    br = new BufferedReader(fr);
                    // Only the first line is read, since writeSecureFile writes a single encrypted
                    // value.
                    String value = br.readLine();

                    if (!StringUtils.isEmpty(value)) {

                        value = Crypto.decrypt(value, encryptKey);

                        value = StringUtils.trimValue(value);

                        if (needSync) {

                            // The write-back result is ignored; the decrypted value is returned
                            // either way.
                            writeSecureFile(context, baseDir, filename, value, encryptKey);
                        }

                        return value;
                    }
                }
            }

        } catch (Throwable t) {

        } finally {

            try {

                if (fr != null) {

                    fr.close();
                }
            } catch (Throwable t) {
            }

            try {

                if (br != null) {

                    br.close();
                }
            } catch (Throwable t) {
            }
        }

        return null;

    }
}
