package ads.sdk.core.libs.common.secure;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one shared executor for background tasks.
 */
public final class ThreadPool {
    private static ExecutorService pool;

    private ThreadPool() {
    }

    /**
     * Creates the pool on first call. It is synchronized so two threads never build two pools. The
     * pool is never shut down.
     */
    public static synchronized ExecutorService get() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }
}
