package dd.ff.aa.libs.core.store;

import android.content.Context;

import dd.ff.aa.libs.common.cache.CacheStore;

/**
 * 把 Storable 的 JSON 按其缓存键和有效期保存在 CacheStore 中(键前加存储名)。
 * 读写都是同步的,save 直接返回结果;queue 暂未用到
 */
public class ObjectStore {

	private final Context context;
	private final String name;

	public ObjectStore(Context context, String name, RequestQueue queue) {
		// The application context is kept so the store does not hold an activity.
		this.context = context.getApplicationContext();
		this.name = name;
	}

	public boolean save(Storable storable) {
		// The stored key is the name plus the cache key with no separator. Example: "offers" and
		// "list" give "offerslist".
		return CacheStore.putString(context, name + storable.getCacheKey(), storable.toJson(),
				storable.getTtlMillis());
	}

	// 把未过期的条目读入 storable
	public boolean restore(Storable storable) {
		String json = CacheStore.getString(context, name + storable.getCacheKey(), null);
		// An entry that load rejects also gives false.
		return json != null && storable.load(json);
	}

	// 是否有未过期的条目
	public boolean contains(String key) {
		return CacheStore.getString(context, name + key, null) != null;
	}

}
