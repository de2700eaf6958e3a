/*
 * Builds the offer request URL. It has the server address, then "?s=" with a constant prefix, the
 * channel and a four-character random value, followed by an encrypted payload of '&'-separated
 * device and user fields. It returns null when no network is available or when building fails. The
 * random value appears in clear in the URL and also feeds the digest that keys the payload
 * encryption.
 */
package dd.ff.aa.os.d.url;

import android.content.Context;

import ads.sdk.libs.adsbase.RegionSelector;
import dd.ff.aa.libs.adsbase.net.request.UrlBuilderBase;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.common.crypto.PayloadEncryptor;
import dd.ff.aa.libs.common.secure.DeviceIdentity;
import dd.ff.aa.libs.support.client.ClientInfo;
import dd.ff.aa.libs.support.client.NetworkUtils;
import dd.ff.aa.libs.support.log.ErrorLogger;
import dd.ff.aa.os.OffersManager;
import dd.ff.aa.os.keys.ConstantStrings;
import dd.ff.aa.os.keys.KeyBuilder;

import java.io.ByteArrayOutputStream;

public class RequestUrlBuilder extends UrlBuilderBase {

    /**
     * clientIp is optional; when it is null or blank, the last payload field is left empty.
     */
    public static String buildRequestUrl(Context context, String clientIp) {

        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return null;
            }

            StringBuilder urlBuilder = new StringBuilder(512);

            // Timestamp in seconds, not milliseconds.
            long timestamp = System.currentTimeMillis() / 1000;
            String random = PayloadEncryptor.randomString(4);

            ClientInfo clientInfo = new ClientInfo(context);

            urlBuilder.append(KeyBuilder.getOfferServerUrl());

            urlBuilder.append("?s=");

            urlBuilder.append("00000");
            urlBuilder.append(3);
            urlBuilder.append(NetworkUtils.getChannel(context));
            urlBuilder.append(random);

            String type = "9";

            // payload fields are separated by '&' (38)
            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);

            // The field order is type, timestamp, device id, Android id, SIM operator, IP address,
            // identity device id, user id, custom user id and client IP. Each separator is written
            // even when its field throws, so the payload always has ten positions.
            RegionSelector.write(type, baos);

            baos.write(38);

            try {
                RegionSelector.write(Long.toString(timestamp), baos);
            } catch (Throwable e) {
            }

            baos.write(38);

            try {
                RegionSelector.write(clientInfo.getDeviceId(), baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                RegionSelector.write(clientInfo.getAndroidId(), baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                RegionSelector.write(clientInfo.getSimOperator(), baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                RegionSelector.write(clientInfo.getIpAddress(), baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                RegionSelector.write(DeviceIdentity.getDeviceId(context), baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                RegionSelector.write(DeviceIdentity.getUserId(context), baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                String uid = OffersManager.getInstance(context).getCustomUserId();
                RegionSelector.write(uid, baos);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

            baos.write(38);

            try {
                if (clientIp != null) {

                    clientIp = clientIp.trim();

                    if (clientIp.length() > 0) {

                        RegionSelector.write(clientIp, baos);
                    }
                }

            } catch (Throwable e) {

                ErrorLogger.logException(e);
            }

            // The key digest combines the sign key, the app key and the same random value placed
            // in the URL.
            String key = FileVerifier.digest(getSignKey() + NetworkUtils.getAppKey(context) + random);

            try {
                int dt = 809273;

                byte[] data = baos.toByteArray();

                // If encryption throws, the URL is still returned, just without a payload.
                urlBuilder.append(PayloadEncryptor.encrypt(data, key, dt));

            } catch (Throwable e) {

                ErrorLogger.logException(e);
            }

            return urlBuilder.toString();

        } catch (Throwable e) {
        }

        // Reached only after an unexpected exception; the no-network case returns earlier without
        // logging.
        ErrorLogger.logError(ConstantStrings.getUrlBuildFailedMessage());

        return null;
    }
}
