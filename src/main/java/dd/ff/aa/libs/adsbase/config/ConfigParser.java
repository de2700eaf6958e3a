/*
 * Contract for a nested config section that writes itself to JSON and reports whether it could
 * parse JSON.
 */
package dd.ff.aa.libs.adsbase.config;

import org.json.JSONObject;

public interface ConfigParser {

	JSONObject toJson();
	boolean parse(JSONObject json);

}
