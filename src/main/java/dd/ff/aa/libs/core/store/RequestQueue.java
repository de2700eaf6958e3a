package dd.ff.aa.libs.core.store;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 命名的请求队列:固定线程数的执行器
 */
public class RequestQueue implements Executor {

	private ExecutorService executor;

	/**
	 * Leaves executor null; a subclass using this constructor must override execute.
	 */
	protected RequestQueue() {
	}

	public RequestQueue(Context context, final String name, int threads) {
		// threads must be at least 1, or newFixedThreadPool throws IllegalArgumentException.
		executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				// Every thread of the pool gets the same name.
				return new Thread(r, name);
			}
		});
	}

	@Override
	public void execute(Runnable task) {
		executor.execute(task);
	}

}
