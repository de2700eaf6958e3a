/*
 * Stores an ad payload under a share key in CacheStore and reads it back. The payload is kept
 * encrypted as JSON, and the digest of the share key serves as both the cache key and the cipher
 * key, so only the same share key finds and decrypts it.
 */
package dd.ff.aa.libs.adsbase.share;

import android.content.Context;
import android.text.format.DateUtils;

import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.common.cache.CacheStore;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.support.crypto.Crypto;

public class ShareCache {

    public static boolean saveShareInfo(Context context, String shareKey, AdPayload payload) {
        try {
            //以shareKey的摘要作为缓存键和密钥
            String cacheKey = FileVerifier.digest(shareKey);
            // The same digest is used again in loadShareInfo to decrypt, so changing how it is
            // made here orphans entries already saved.
            String encrypted = Crypto.encrypt(payload.toJson(), cacheKey);

            // Expires after six hours.
            return CacheStore.putString(context, cacheKey, encrypted, DateUtils.HOUR_IN_MILLIS * 6);
        } catch (Exception e) {
        }
        return false;
    }

    public static AdPayload loadShareInfo(Context context, String shareKey) {

        try {
            AdPayload payload = new AdPayload();

            String cacheKey = FileVerifier.digest(shareKey);
            // A missing or expired entry comes back as null here and ends the load below.
            String cached = CacheStore.getString(context, cacheKey, null);
            //LOAD文件值
            //如果没东西
            if (StringUtils.isEmpty(cached)) {
                return null;
            }
            //如果有东西
            cached = Crypto.decrypt(cached, cacheKey);
            // A decrypt or parse failure is caught below and gives null.
            payload.fromJson(cached);
            //来个对象

            //如果对象有值
            if (payload.isComplete()) {
                //返回对象
                return payload;
            }
        } catch (Exception e) {
        }

        // Also reached when the payload parses but is not complete.
        return null;
    }
}
