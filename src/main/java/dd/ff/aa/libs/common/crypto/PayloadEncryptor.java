package dd.ff.aa.libs.common.crypto;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * The offer request's own payload encoding: the bytes mixed with the key and the dt number, as
 * URL-safe Base64.
 */
public final class PayloadEncryptor {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private PayloadEncryptor() {
    }

    /**
     * Lower-case letters and digits only; a length of 0 gives "".
     */
    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String encrypt(byte[] data, String key, int dt) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key cycles and must not be empty. i % 3 = 0, 1, 2 picks dt bits 0-7, 8-15 or
            // 16-23; the cast keeps the low 8 bits.
            out[i] = (byte) (data[i] ^ key.charAt(i % key.length()) ^ (dt >> (8 * (i % 3))));
        }
        // No padding or line breaks, and "-" and "_" stand in for "+" and "/".
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
