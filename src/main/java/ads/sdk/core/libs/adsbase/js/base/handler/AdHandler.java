package ads.sdk.core.libs.adsbase.js.base.handler;

/**
 * Handles a slot's ad; the host app supplies it.
 */
public interface AdHandler {
}
