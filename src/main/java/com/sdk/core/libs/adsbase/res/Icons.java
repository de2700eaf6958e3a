package com.sdk.core.libs.adsbase.res;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Icons shipped with the SDK as PNG bytes beside this class (the code uses no Android resources).
 */
public final class Icons {

    private Icons() {
    }

    //朋友圈图标，读不到时为null
    public static byte[] timeline() {
        return read("timeline.png");
    }

    private static byte[] read(String name) {
        // The name is relative to this class's package, so the PNG must sit in the same package
        // directory.
        InputStream in = Icons.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads in 1 KB chunks until end of stream. A read error returns null, never partial
            // bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Closed on every path. A failure here doesn't change the result.
                in.close();
            } catch (Exception ignore) {
            }
        }
    }
}
