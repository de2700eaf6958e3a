/*
 * Makes ConfigParser instances for AdSlotConfig and swaps one in only when a fresh parser accepts
 * the given JSON.
 */
package dd.ff.aa.libs.adsbase.config;

import org.json.JSONObject;

public abstract class ConfigResolver {

	/**
	 * Called once on each resolve with non-null JSON, so every successful parse yields a new
	 * instance.
	 */
	protected abstract ConfigParser newParser();

	// 解析成功时返回新的 ConfigParser,否则返回原来的
	final ConfigParser resolve(JSONObject json, ConfigParser current) {
		try {
			if (json == null) {
				return current;
			}
			ConfigParser p = newParser();
			if (!p.parse(json)) {
				return current;
			}
			return p;
		} catch (Throwable t) {
		}
		return current;
	}

}
