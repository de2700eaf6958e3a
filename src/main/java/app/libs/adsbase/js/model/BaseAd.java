/*
 * Holds the app identity and builds a full key from it. When the shared prefix and this object's
 * suffix are both non-empty, getFullKey joins the helper's key prefix, the shared prefix and the
 * suffix. Otherwise it returns the fallback key. Setting the encoded key also updates keyState.
 */
package app.libs.adsbase.js.model;

import java.io.Serializable;

import ads.sdk.core.libs.common.util.StringHelper;

/**
 * 广告基本信息, 包括广告主的标识符(AppId, Suffix等).
 */
public class BaseAd implements Serializable {
	
	private String appId;
	private String appName;
	private String fallbackKey;
	/**
	 * This field is static, so setGlobalPrefix changes the full key of every instance at once.
	 */
	private static String globalPrefix = null;
	private String suffix = null;
	private String encodedKey;
	private int keyState = 1;

	public void setAppId(String value) {
		this.appId = value;
	}
	
	public String getAppId() {
		return appId;
	}
	
	public void setAppName(String value) {
		appName = value;
	}
	
	public String getAppName() {
		return appName;
	}
	
	// 1: no encoded key, 2: encoded key set
	public int getKeyState() {
		return keyState;
	}
	
	public String getEncodedKey() {
		return encodedKey;
	}
	
	public void setEncodedKey(String value) {
		encodedKey = StringHelper.normalize(value);
		
		// The check runs on the normalized value, so input that normalize turns into null leaves
		// keyState at 1.
		if (encodedKey == null) {
			keyState = 1;
		} else {
			keyState = 2;
		}
	}
	
	public String getFullKey() {
		if (isReady()) {
			return StringHelper.getKeyPrefix() + getGlobalPrefix() + getSuffix();
		}
		return fallbackKey;
	}
	
	public void setFallbackKey(String value) {
		fallbackKey = value;
	}
	
	public static String getGlobalPrefix() {
		return globalPrefix;
	}

	public static void setGlobalPrefix(String prefix) {
		globalPrefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}
	
	public void setSuffix(String value) {
		this.suffix = value;
	}
	
	/**
	 * @return true for ready to retrieve full key
	 */
	public boolean isReady() {
		return !StringHelper.isEmpty(globalPrefix) && !StringHelper.isEmpty(suffix);
	}
	
}
