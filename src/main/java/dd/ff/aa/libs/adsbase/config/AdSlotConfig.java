/*
 * Holds the settings kept for one package and converts them to and from a JSON string for the
 * store. toJson encrypts the package name, page URL and tag with one shared key and writes the
 * other fields in plain form. load decrypts and checks the package name first, then reads every
 * other field in its own try, so one bad field does not stop the rest. The nested parser section
 * goes to the ConfigResolver, which replaces the current parser only when a fresh parser accepts
 * the data.
 */
package dd.ff.aa.libs.adsbase.config;

import ads.sdk.libs.adsbase.AdsStrings;
import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.core.store.Storable;
import dd.ff.aa.libs.core.json.JsonParams;
import ads.sdk.core.libs.common.util.StringHelper;
import dd.ff.aa.libs.support.crypto.Crypto;

import org.json.JSONObject;

/**
 * 按包名保存的配置
 */
public class AdSlotConfig implements Storable {
	/**
	 * toJson and load both use this key, so a stored record can be read back only with the key it
	 * was written with.
	 */
	private static final String cipherKey = AdsStrings.cryptKey();

	private String tag;
	private boolean enabled = false;
	private String label;
	private long timestamp;
	private String extraInfo;
	private long sequence = 0l;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes, unless setTtlMillis changes it; the TTL
	 * is not written to JSON, so a restored config keeps this default.
	 */
	private long ttlMillis = 1000l * 60 * 30;// 30min
	private String packageName;
	/**
	 * Digest of the normalized package name, set once in the constructor and returned as the cache
	 * key.
	 */
	private String packageHash;
	private ConfigParser parser;
	private ConfigResolver resolver;
	private String pageUrl;
	private boolean visible = true;
	private String extra;
	private String locale;
	private AdPayload videoInfo;

	/**
	 * The name is normalized before the null check, so anything StringHelper.normalize turns into
	 * null is rejected too, and the hash is taken from the normalized form.
	 */
	public AdSlotConfig(String packageName, ConfigResolver resolver) {
		packageName = StringHelper.normalize(packageName);
		if (packageName == null) {
			throw new NullPointerException("packageName is null");
		}
		this.packageName = packageName;
		this.packageHash = FileVerifier.digest(packageName);
		this.resolver = resolver;
	}

	@Override
	public String toJson() {
		try {
			// The encrypted fields and label are added only when non-null, while enabled,
			// timestamp, visible, extra, sequence and locale are always put; any failure,
			// including one in encryption, returns null rather than a partial string.
			JSONObject resultJson = new JSONObject();
			resultJson.put("",
					Crypto.encrypt(packageName, cipherKey));

			if (pageUrl != null) {
				resultJson.put("",
						Crypto.encrypt(
								pageUrl, cipherKey));
			}

			if (tag != null) {
				resultJson.put("",
						Crypto.encrypt(tag,
								cipherKey));
			}

			if (label != null) {
				resultJson.put("",
						label);
			}

			resultJson.put("",
					enabled);
			resultJson.put("",
					timestamp);
			// A parser that throws or returns null is left out, and the rest of the record is
			// still written.
			if (parser != null) {
				try {
					JSONObject configValue = parser
							.toJson();
					if (configValue != null) {
						resultJson.put("", configValue);
					}
				} catch (Throwable e) {
				}
			}
			// Video fields are written only for a complete payload, matching load, which keeps a
			// rebuilt payload only when isComplete holds.
			if (videoInfo != null
					&& videoInfo.isComplete()) {
				try {
					resultJson.put(
							"",
							videoInfo.getSourceId());
					resultJson.put(
							"",
							videoInfo.getTargetUrl());
					resultJson.put(
							"",
							videoInfo.getCreativeId());
					resultJson.put(
							"",
							videoInfo.getTrackUrl());
					resultJson.put("",
							videoInfo.getLevel());
					if (videoInfo.getParams() != null) {
						resultJson.put("",
								videoInfo.getParams());
					}
				} catch (Throwable e) {
				}
			}

			resultJson.put("",
					visible);
			resultJson.put("",
					extra);
			resultJson.put("",
					sequence);
			if (extraInfo != null) {
				resultJson.put(
						"",
						extraInfo);
			}
			resultJson.put("",
					locale);
			return resultJson.toString();
		} catch (Throwable e) {
		}
		return null;

	}

	@Override
	public boolean load(String configJson) {
		try {
			JSONObject json = JsonParams.parse(configJson);
			if (json == null) {
				return false;
			}
			String stored = JsonParams.optString(
					json, "", null);
			if (stored == null) {
				return false;
			}

			stored = Crypto.decrypt(stored,
					cipherKey);
			if (stored == null) {
				return false;
			}

			// A record whose decrypted package name differs from this config's is refused before
			// any field is touched.
			if (!stored.equals(packageName)) {
				return false;
			}

			try {
				stored = JsonParams.optString(json, "", null);
				if (stored != null) {
					stored = Crypto.decrypt(stored,
							cipherKey);
					if (stored != null) {
						// Goes through setPageUrl, so a blank stored URL becomes null.
						this.setPageUrl(stored);
					}
				}
			} catch (Throwable e) {
			}

			try {
				stored = JsonParams.optString(json, "",
						null);
				if (stored != null) {
					stored = Crypto.decrypt(stored,
							cipherKey);
					if (stored != null) {
						this.tag = stored;
					}
				}
			} catch (Throwable e) {
			}

			try {
				// label, enabled, visible and timestamp fall back to their current values when
				// absent, while extraInfo, extra, sequence and locale are reset to fixed defaults.
				this.label = JsonParams.optString(json, "",
						label);
			} catch (Throwable e) {
			}

			try {
				this.enabled = JsonParams.optBoolean(json, "", enabled);
			} catch (Throwable e) {
			}

			try {
				this.visible = JsonParams.optBoolean(json, "", visible);
			} catch (Throwable e) {
			}

			try {
				this.timestamp = JsonParams.optLong(json, "",
						timestamp);
			} catch (Throwable e) {
			}

			try {
				this.extraInfo = JsonParams.optString(json, "",
						null);
			} catch (Throwable e) {
			}

			try {
				this.extra = JsonParams.optString(json, "", null);
			} catch (Throwable e) {
			}

			try {
				sequence = JsonParams.optLong(json, "", 0l);
			} catch (Throwable e) {
			}

			try {
				this.locale = JsonParams.optString(json, "", "");
			} catch (Throwable e) {
			}

			try {
				String sourceId = JsonParams.optString(json,
						"", null);
				String targetUrl = JsonParams.optString(json,
						"", null);
				String creativeId = JsonParams.optString(json,
						"", null);
				String trackUrl = JsonParams.optString(json,
						"", null);
				int level = JsonParams.optInt(json,
						"", 0);
				// The payload is built from whatever parts are present and assigned only when
				// isComplete holds, so an incomplete stored video leaves any earlier videoInfo in
				// place.
				AdPayload videoInfo = new AdPayload();
				videoInfo.setSourceId(sourceId);
				videoInfo.setCreativeId(creativeId);
				videoInfo.setTargetUrl(targetUrl);
				videoInfo.setTrackUrl(trackUrl);
				videoInfo.setLevel(level);
				// Params are stored as a string and parsed back into JSON; a failure here drops
				// only the params, not the payload.
				try {
					String paramsValue = JsonParams.optString(json, "", null);
					videoInfo.setParams(JsonParams.parse(paramsValue));
				} catch (Exception e) {
				}
				if (videoInfo.isComplete()) {
					this.videoInfo = videoInfo;
				}
			} catch (Throwable e) {
			}

			try {
				// Without a resolver the parser section is skipped; with one, resolve hands back
				// the current parser when the section does not parse.
				if (resolver != null) {
					JSONObject configValue = JsonParams.optObject(json, "",
							null);
					if (configValue != null) {
						parser = resolver.resolve(configValue, parser);
					}
				}
			} catch (Throwable e) {
			}
			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	@Override
	public long getTtlMillis() {
		return ttlMillis;
	}

	@Override
	public String getCacheKey() {
		return packageHash;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	/**
	 * Trims the URL and stores null when nothing is left, e.g. "  " becomes null and " a " becomes
	 * "a".
	 */
	public void setPageUrl(String pageUrl) {
		if (pageUrl != null) {
			pageUrl = pageUrl.trim();
			if (pageUrl.length() == 0) {
				pageUrl = null;
			}
		}
		this.pageUrl = pageUrl;
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	public long getSequence() {
		return sequence;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLocale() {
		return locale;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public ConfigParser getParser() {
		return parser;
	}

	public void setParser(ConfigParser parser) {
		this.parser = parser;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTtlMillis(long ttl) {
		this.ttlMillis = ttl;
	}

	public AdPayload getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(AdPayload info) {
		this.videoInfo = info;
	}

}
