package dd.ff.aa.libs.adsbase.permission;

/**
 * 缓存键生成: the cache keys of ExpCacheUtil, built from an already digested id. The key also
 * serves as the password of the cached value.
 */
final class UrlBuilder {

	private UrlBuilder() {

	}

	/** 广告任务参数配置的缓存键 */
	static String buildConfigKey(String id) {

		// The prefixes keep the two kinds of key apart for the same id.
		return "ws/" + id;
	}

	/** API地址对应数据的缓存键 */
	static String buildApiDataKey(String id) {

		return "api/" + id;
	}
}
