package app.libs.support;

import ads.sdk.core.libs.common.secure.ThreadPool;

/**
 * Runs tasks on the shared executor.
 */
public class TaskRunner {
	
	/**
	 * Any exception from getting the pool or submitting the task is swallowed, so a rejected task
	 * is silently dropped.
	 */
	public static void execute(Runnable command) {
		try {
			ThreadPool.get().execute(command);
		} catch (Exception ignore) { }
	}

}
