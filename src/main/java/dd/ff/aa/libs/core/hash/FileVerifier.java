package dd.ff.aa.libs.core.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests of strings and files.
 */
public final class FileVerifier {
    private FileVerifier() {
    }

    /**
     * @return the lower-case MD5 hex of the text's UTF-8 bytes (32 characters), or null for null
     */
    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return whether the file exists and its MD5 equals md5 (case ignored)
     */
    public static boolean verify(File file, String md5) {
        // A null argument, a missing file or a folder gives false without hashing.
        if (file == null || md5 == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Reading stops at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            // md5 is trimmed and case is ignored, so " 9E107D..." with a space still matches.
            return toHex(md.digest()).equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, lower case. Byte 0x0a gives "0a" with its leading zero, so an MD5
            // is always 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
