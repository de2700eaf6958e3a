package dd.ff.aa.libs.image.cache.listener;

import dd.ff.aa.libs.image.cache.entry.CacheKey;

/**
 * Hears FetchManager's events for every key it loads; each listener picks out its own keys.
 * onReady, onComplete, onFailure and onCancel end a load.
 */
public interface ImageEventListener{
	/** The download of the key has begun. */
	void onStart(CacheKey key);
	/** The load was stopped. */
	void onStop(CacheKey key);
	/** The file was already there and passed the check; nothing was downloaded. */
	void onReady(CacheKey key);
	/** The file was downloaded and accepted. */
	void onComplete(CacheKey key);
	/** The download failed or its file was rejected (and removed). */
	void onFailure(CacheKey key);
	/** The load was cancelled. */
	void onCancel(CacheKey key);
	/**
	 * @param progress percent of contentLength read, 0 while the length is unknown
	 * @param durationMs time since the download began
	 */
	void onProgress(CacheKey key, long bytesRead, long contentLength, int progress, long durationMs);
}
