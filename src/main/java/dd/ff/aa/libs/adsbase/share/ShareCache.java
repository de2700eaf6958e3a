package dd.ff.aa.libs.adsbase.share;

import android.content.Context;

import app.libs.adsbase.js.model.AdPayload;
import com.sdk.core.libs.base.cache.TimedCache;
import com.sdk.core.libs.base.file.FileVerifier;
import com.sdk.core.libs.base.text.StringUtils;
import com.sdk.core.libs.security.crypto.CryptoUtils;

public class ShareCache {

    public static boolean saveShareInfo(Context context, String shareKey, AdPayload shareInfo) {
        try {
            //以shareKey的摘要作为缓存键和密钥
            String path = FileVerifier.hash(shareKey);
            String tempInfo = CryptoUtils.encrypt(shareInfo.toJson(), path);

            // Expires after six hours: 3600000 ms × 6 = 21,600,000 ms.
            return TimedCache.put(context, path, tempInfo, 3600000L * 6);
        } catch (Exception e) {
        }
        return false;
    }

    public static AdPayload loadShareInfo(Context context, String shareKey) {

        try {
            AdPayload shareInfo = new AdPayload();

            String path = FileVerifier.hash(shareKey);
            // A missing or expired entry gives null or empty, and the method returns null.
            String tempInfo = TimedCache.get(context, path, null);
            //LOAD文件值
            //如果没东西
            if (StringUtils.isEmpty(tempInfo)) {
                return null;
            }
            //如果有东西
            tempInfo = CryptoUtils.decrypt(tempInfo, path);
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
