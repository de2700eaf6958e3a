/*
 * Lazily creates and caches five shared RequestQueue instances, each built once with its own name
 * and a fixed count. Every getter is synchronized on the class, so concurrent first calls build a
 * single queue. A failed build is swallowed and returns null, and the next call tries again.
 */
package dd.ff.aa.libs.adsbase.queue;

import android.content.Context;

import ads.sdk.libs.adsbase.AdsStrings;
import dd.ff.aa.libs.core.store.RequestQueue;

/**
 * 请求队列
 */
public class RequestQueues extends RequestQueue {
	private static RequestQueue defaultQueue;
	private static RequestQueue priorityQueue;
	private static RequestQueue backgroundQueue;
	private static RequestQueue networkQueue;
	private static RequestQueue mediaQueue;

	public static synchronized RequestQueue getDefaultQueue(Context context) {
		try {
			// Passes the application context rather than the caller's context to the queue.
			if (defaultQueue == null) {
				defaultQueue = new RequestQueue(context.getApplicationContext(),
						AdsStrings.defaultQueueName(), 1);
			}
		} catch (Throwable t) {
		}
		return defaultQueue;
	}

	public static synchronized RequestQueue getBackgroundQueue(Context context) {
		try {
			if (backgroundQueue == null) {
				backgroundQueue = new RequestQueue(context.getApplicationContext(),
						AdsStrings.backgroundQueueName(), 1);
			}
		} catch (Throwable t) {
		}
		return backgroundQueue;
	}

	public static synchronized RequestQueue getPriorityQueue(Context context) {
		try {
			if (priorityQueue == null) {
				priorityQueue = new RequestQueue(context.getApplicationContext(),
						AdsStrings.priorityQueueName(), 5);
			}
		} catch (Throwable t) {
		}
		return priorityQueue;
	}

	public static synchronized RequestQueue getNetworkQueue(Context context) {
		try {
			if (networkQueue == null) {
				// Unlike the default, background and priority queues, the network and media queues
				// get the caller's context as given, so they are built with whatever context the
				// first caller passes.
				networkQueue = new RequestQueue(context, AdsStrings.networkQueueName(), 2);
			}
		} catch (Throwable t) {
		}
		return networkQueue;
	}

	public static synchronized RequestQueue getMediaQueue(Context context) {
		try {
			if (mediaQueue == null) {
				mediaQueue = new RequestQueue(context, AdsStrings.mediaQueueName(), 3);
			}
		} catch (Throwable e) {
		}
		return mediaQueue;
	}

}
