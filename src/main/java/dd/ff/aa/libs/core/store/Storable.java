package dd.ff.aa.libs.core.store;

/**
 * 可由 ObjectStore 按缓存键以 JSON 保存的对象
 */
public interface Storable {

	String toJson();

	// 从保存的 JSON 读回,成功时返回 true
	boolean load(String json);

	// 保存的有效期,-1 表示不过期
	long getTtlMillis();

	/**
	 * Appended to the store name to form the stored key.
	 */
	String getCacheKey();

}
