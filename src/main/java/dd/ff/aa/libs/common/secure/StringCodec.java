package dd.ff.aa.libs.common.secure;

import java.io.UnsupportedEncodingException;

/**
 * Text to bytes for the ciphers.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static byte[] toBytes(String text) throws UnsupportedEncodingException {
        // Named charset, so the checked exception is declared even though UTF-8 is always
        // supported.
        return text.getBytes("UTF-8");
    }
}
