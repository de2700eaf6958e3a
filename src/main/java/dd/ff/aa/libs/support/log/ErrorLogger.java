package dd.ff.aa.libs.support.log;

import android.util.Log;

/**
 * The SDK's error log.
 */
public final class ErrorLogger {
    private static final String TAG = "AdsSdk";

    private ErrorLogger() {
    }

    public static void logError(String message) {
        // String.valueOf turns null into "null", since Log.e rejects a null message.
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
