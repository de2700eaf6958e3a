package dd.ff.aa.libs.image.cache.listener;

import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.task.DownloadTask;

/**
 * Hears a DownloadTask resolving its url; called on the main thread.
 */
public interface TaskCallback{
	/**
	 * @param key the key of the final url, with the task's checksum
	 * @param route the url the task was given
	 * @param url the final url after the redirects
	 */
	void onResolved(DownloadTask task, CacheKey key, String route, String url, String checksum);
	/** The url could not be resolved; key is the key of the url the task was given. */
	void onTaskFailed(DownloadTask task, CacheKey key);
	/** The task has ended, after onResolved or onTaskFailed. */
	void onTaskEnded(DownloadTask task);
}
