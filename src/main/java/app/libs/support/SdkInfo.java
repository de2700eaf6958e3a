/*
 * Reports the SDK's fixed version code, 533, through a static getter.
 */
package app.libs.support;

/**
 * Sdk static information
 */
public class SdkInfo extends ads.sdk.core.libs.common.SdkBase {
	
	public static final int getVersionCode() {
		return 533;
	}
	
}
