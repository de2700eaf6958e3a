package dd.ff.aa.libs.adsbase.permission;

import android.content.Context;
import android.text.format.Time;

import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.common.cache.CacheStore;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.support.crypto.Crypto;

import java.util.concurrent.TimeUnit;

public class ExpCacheUtil {

	/**
	 * 
	 * 查询当天是否已有标识
	 * 
	 */
	public static boolean isTodayFlagSet(Context context, String key) {

		boolean result = false;

		try {

			Time time = new Time();

			time.setToNow();

			String day = time.format("%Y-%m-%d");

			String content = day + key + 4;

			// Returns false on any error, which is the same as "not set".
			result = CacheStore.getBoolean(context, FileVerifier.digest(content), false);

		} catch (Throwable t) {

		}

		return result;

	}

	/**
	 * 
	 * 设定当天标识
	 * 
	 */
	public static boolean setTodayFlag(Context context, String key) {

		boolean result = false;

		try {

			Time time = new Time();

			time.setToNow();

			String day = time.format("%Y-%m-%d");

			String content = day + key + 4;

			// The entry lifetime is one day, so stale dates do not pile up. The date in the key
			// already limits the flag to the current day.
			result = CacheStore.putBoolean(context, FileVerifier.digest(content), true,
					TimeUnit.DAYS.toMillis(1));

		} catch (Throwable t) {

		}

		return result;

	}
	


	/**
	 * 
	 * 缓存广告任务参数配置信息
	 * 
	 * @param context
	 * @param wadid
	 *            广告ID
	 * @param config
	 *            配置信息
	 */
	public static boolean saveCachedConfig(Context context, String wadid, AdPayload config) {

		try {

			wadid = FileVerifier.digest(wadid);

			String key = UrlBuilder.buildConfigKey(wadid);

			String json = config.toJson();

			return CacheStore.putString(context, key,
					Crypto.encrypt(json, UrlBuilder.buildConfigKey(wadid)),
					TimeUnit.HOURS.toMillis(6));

		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * 获取缓存广告任务参数配置<br>
	 * 
	 * @param context
	 * @param wadid
	 *            广告ID
	 * 
	 * @return 广告任务参数配置数据。当且仅当得到解密错误数据时返回null
	 */
	public static AdPayload loadCachedConfig(Context context, String wadid) {

		try {

			AdPayload config = new AdPayload();

			wadid = FileVerifier.digest(wadid);

			String content = CacheStore.getString(context, UrlBuilder.buildConfigKey(wadid), null);

			if (StringUtils.isEmpty(content)) {

				return config;

			}

			String configString = Crypto.decrypt(content, UrlBuilder.buildConfigKey(wadid));

			config.fromJson(configString);

			if (!config.isComplete()) {

				config = null;

			}

			return config;

		} catch (Exception e) {

		}

		return null;

	}

	/**
	 * 
	 * 缓存API地址对应数据
	 * 
	 * @param context
	 * @param api
	 *            API地址
	 * @param json
	 *            返回数据
	 */
	public static boolean saveCachedString(Context context, String api, String json) {

		try {

			api = FileVerifier.digest(api);

			String key = UrlBuilder.buildApiDataKey(api);

			String data = Crypto.encrypt(json, UrlBuilder.buildApiDataKey(api));

			return CacheStore.putString(context, key, data, TimeUnit.HOURS.toMillis(6));

		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * 
	 * 获取API地址对应缓存数据
	 * 
	 * @param context
	 * @param api
	 *            API地址
	 * 
	 * @return 缓存数据
	 */
	public static String loadCachedString(Context context, String api) {

		try {

			api = FileVerifier.digest(api);

			String data = CacheStore.getString(context, UrlBuilder.buildApiDataKey(api), null);

			// If nothing is cached, null is passed to decrypt. Whatever that returns or throws,
			// the method then returns it or null.
			return Crypto.decrypt(data, UrlBuilder.buildApiDataKey(api));

		} catch (Exception e) {

		}

		return null;
	}
}
