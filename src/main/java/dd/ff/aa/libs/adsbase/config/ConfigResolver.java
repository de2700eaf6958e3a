package dd.ff.aa.libs.adsbase.config;

import org.json.JSONObject;

public abstract class ConfigResolver {

	protected abstract ConfigParser newParser();

	// 解析成功时返回新的 ConfigParser,否则返回原来的
	final ConfigParser resolve(JSONObject json, ConfigParser javaBeans) {
		try {
			if (json == null) {
				return javaBeans;
			}
			ConfigParser p = newParser();
			if (!p.parse(json)) {
				return javaBeans;
			}
			return p;
		} catch (Throwable t) {
		}
		return javaBeans;
	}

}
