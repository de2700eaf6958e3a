package dd.ff.aa.libs.adsbase.share;

import android.content.Context;

import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.common.cache.CacheStore;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.support.crypto.Crypto;

public class ShareCache {

    public static boolean saveShareInfo(Context context, String shareKey, AdPayload shareInfo) {
        try {
            //以shareKey的摘要作为缓存键和密钥
            String path = FileVerifier.digest(shareKey);
            String tempInfo = Crypto.encrypt(shareInfo.toJson(), path);

            // Expires after six hours: 3600000 ms × 6 = 21,600,000 ms.
            return CacheStore.putString(context, path, tempInfo, 3600000L * 6);
        } catch (Exception e) {
        }
        return false;
    }

    public static AdPayload loadShareInfo(Context context, String shareKey) {

        try {
            AdPayload shareInfo = new AdPayload();

            String path = FileVerifier.digest(shareKey);
            // A missing or expired entry gives null or empty, and the method returns null.
            String tempInfo = CacheStore.getString(context, path, null);
            //LOAD文件值
            //如果没东西
            if (StringUtils.isEmpty(tempInfo)) {
                return null;
            }
            //如果有东西
            tempInfo = Crypto.decrypt(tempInfo, path);
            shareInfo.fromJson(tempInfo);
            //来个对象

            //如果对象有值
            if (shareInfo.isComplete()) {
                //返回对象
                return shareInfo;
            }
        } catch (Exception e) {
        }

        return null;
    }
}
