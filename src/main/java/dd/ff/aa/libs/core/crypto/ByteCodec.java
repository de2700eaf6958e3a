package dd.ff.aa.libs.core.crypto;

import android.util.Base64;

/**
 * Base64 for key data.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        // NO_WRAP puts everything on one line, matching decode.
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * @return the decoded bytes, or null for text that is not Base64
     */
    public static byte[] decode(byte[] data) {
        try {
            // Bad Base64 throws IllegalArgumentException, which is returned as null.
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
