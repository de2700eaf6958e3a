package dd.ff.aa.libs.image.cache.listener;

import dd.ff.aa.libs.image.cache.entry.CacheKey;

/**
 * Decides, for the one who enqueued a key, whether the key's file is good.
 */
public interface ResultCallback{
	/** Whether key.getFile() is already a good file. */
	boolean checkFile(CacheKey key);
	/** Whether a freshly downloaded file is accepted without checkFile. */
	boolean skipCheck(CacheKey key);
}
