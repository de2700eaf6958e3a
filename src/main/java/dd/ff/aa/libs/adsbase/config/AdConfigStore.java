/*
 * Persists AdSlotConfig records through the ObjectStore base, one record per package name, with
 * the cache key taken from a digest of that name. getInstance lazily builds one shared store bound
 * to the default request queue. newConfig builds an empty config and fills it from storage, and
 * putConfig writes one back.
 */
package dd.ff.aa.libs.adsbase.config;

import android.content.Context;

import ads.sdk.libs.adsbase.AdsStrings;
import dd.ff.aa.libs.adsbase.queue.RequestQueues;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.core.store.ObjectStore;

/**
 * AdSlotConfig 的存储
 */
public class AdConfigStore extends ObjectStore {

	private static AdConfigStore instance;

	public AdConfigStore(Context context) {
		super(context, AdsStrings.configStoreName(), RequestQueues.getDefaultQueue(context));
	}

	/**
	 * Any construction failure is swallowed, so callers can get null; synchronized stops two
	 * threads from each building a store.
	 */
	public static synchronized AdConfigStore getInstance(Context context) {
		try {
			if (instance == null) {
				instance = new AdConfigStore(context);
			}

		} catch (Throwable t) {
		}
		return instance;
	}

	public AdSlotConfig newConfig(Context context, String packageName, ConfigResolver resolver) {
		try {
			AdSlotConfig config = new AdSlotConfig(packageName, resolver);
			// Returns the config only when restore loads it; a missing record or any thrown error
			// gives null.
			if (restore(config)) {
				return config;
			}
		} catch (Throwable t) {
		}
		return null;
	}

	public boolean putConfig(Context context, AdSlotConfig config) {
		return super.save(config);
	}

	public boolean exists(String packageName) {
		return super.contains(FileVerifier.digest(packageName));
	}

}
