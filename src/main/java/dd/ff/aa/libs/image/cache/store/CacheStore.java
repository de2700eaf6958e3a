package dd.ff.aa.libs.image.cache.store;

import dd.ff.aa.libs.image.cache.entry.CacheKey;

/**
 * Names the files a FileImageLoader keeps.
 */
public class CacheStore{
	/**
	 * The key's own file name; the checksum does not change it.
	 */
	public String nameFor(CacheKey key, String checksum){
		// Two checksums for one url therefore map to the same file name.
		return key.getFileName();
	}
}
