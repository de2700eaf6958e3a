package dd.ff.aa.libs.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helper: the main looper's Handler, and whether the caller runs on it.
 */
public final class ThreadUtils {
    private static Handler mainHandler;

    private ThreadUtils() {
    }

    /**
     * Made on first use; synchronized so only one Handler is ever created.
     */
    public static synchronized Handler getInstance() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The same Handler that getInstance returns.
     */
    public static Handler getMainExecutor() {
        return getInstance();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
