package ads.sdk.core.libs.common;

/**
 * Base of the SDK's static information.
 */
public class SdkBase {
}
