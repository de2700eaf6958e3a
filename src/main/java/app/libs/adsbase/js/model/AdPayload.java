package app.libs.adsbase.js.model;

import org.json.JSONObject;

import ads.sdk.core.libs.common.util.StringHelper;

/**
 * 外部广告 payload.
 */
public class AdPayload {
	private String trackUrl;
	
	private String creativeId;
	
	private String sourceId;
	
	private String targetUrl;
	
	private int level;
	
	// external params stored as key-value pairs
	private JSONObject params;
	
	public JSONObject getParams() {
		return params;
	}
	
	public void setParams(JSONObject value) {
		params = value;
	}
	
	public String getSourceId() {
		return sourceId;
	}
	
	public void setSourceId(String value) {
		this.sourceId = StringHelper.normalize(value);
	}
	
	public String getTargetUrl() {
		return targetUrl;
	}
	
	public void setTargetUrl(String value) {
		this.targetUrl = StringHelper.normalize(value);
	}
	
	public String getCreativeId() {
		return creativeId;
	}
	
	public void setCreativeId(String value) {
		this.creativeId = StringHelper.normalize(value);
	}
	
	/**
	 * Never returns null: a null or empty track URL comes back as "".
	 */
	public String getTrackUrl() {
		if (StringHelper.isEmpty(trackUrl)) {
			return "";
		}
		return trackUrl;
	}
	
	public void setTrackUrl(String url) {
		this.trackUrl = StringHelper.normalize(url);
	}
	
	public void setLevel(int l) {
		level = l;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Complete needs a non-null source id, creative id and target URL. The setters normalize, so
	 * whatever normalize maps to null leaves the payload incomplete. The track URL and params are
	 * not checked.
	 */
	public boolean isComplete() {
		if (sourceId == null) {
			return false;
		}
		if (creativeId == null) {
			return false;
		}
		if (targetUrl == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Serializes to short keys "a" to "f", which fromJson reads back. "f" is written only when
	 * params is set. Returns null if building the JSON throws.
	 */
	public String toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("a", trackUrl);
			json.put("b", creativeId);
			json.put("c", sourceId);
			json.put("d", targetUrl);
			json.put("e", level);
			if (params != null) {
				json.put("f", params.toString());
			}
			return json.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Fields are set in order and every error is swallowed. toJson leaves out null fields, so a
	 * missing "a" to "d" reads back as null. Malformed input or a missing "e" stops partway, so
	 * earlier fields keep their new values and later ones keep their old ones. A payload saved
	 * without "f" restores everything except params.
	 */
	public void fromJson(String value) {
		try {
			JSONObject json = new JSONObject(value);
			trackUrl = json.optString("a", null);
			creativeId = json.optString("b", null);
			sourceId = json.optString("c", null);
			targetUrl = json.optString("d", null);
			level = json.getInt("e");
			
			String paramsString = json.getString("f");
			params = dd.ff.aa.libs.core.json.JsonParams.parse(paramsString);
		} catch (Throwable ignore) { }
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * The params are looked up by the index as a string key, so index 3 reads key "3". Returns
	 * null when params is null or the lookup throws.
	 */
	public String getParamAt(int index) {
		try {
			if (params == null) {
				return null;
			}
			return dd.ff.aa.libs.core.json.JsonParams.optString(params, index+"", "");
		} catch (Exception e) {
			return null;
		}
	}
}
