package dd.ff.aa.os.d.url;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dd.ff.aa.libs.adsbase.net.request.UrlBuilderBase;
import dd.ff.aa.libs.common.crypto.PayloadEncryptor;
import dd.ff.aa.libs.common.secure.DeviceIdentity;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.os.OffersManager;
import dd.ff.aa.os.keys.KeyBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestUrlBuilderTest extends UrlBuilderBase {

    @After
    public void tearDown() {
        KeyBuilder.setOfferServerUrl(null);
    }

    @Test
    public void buildsTheOfferRequestUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("ADS_CHANNEL", "ch7");
        meta.putString("ADS_APP_KEY", "appkey");
        // The channel and app key are read from the application's manifest metadata.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        KeyBuilder.setOfferServerUrl("http://localhost/offers");
        OffersManager.getInstance(app).setCustomUserId("host-user");

        // The address is passed with spaces around it; field 9 must hold it trimmed.
        String url = RequestUrlBuilder.buildRequestUrl(app, " 10.0.0.8 ");
        // Group 1 is four lowercase letters or digits that feed the key; group 2 is the payload in
        // URL-safe Base64.
        Matcher m = Pattern.compile("http://localhost/offers\\?s=000003ch7([a-z0-9]{4})([A-Za-z0-9_-]+)").matcher(url);
        assertTrue(url, m.matches());

        // the payload decodes with the request's key; the device id the device refuses is left out
        String key = FileVerifier.digest(getSignKey() + "appkey" + m.group(1));
        byte[] sealed = Base64.decode(m.group(2), Base64.URL_SAFE);
        // The same encrypt call turns the sealed bytes back into the encoded text; a limit of -1
        // keeps trailing empty fields, so there are 10.
        String[] fields = new String(Base64.decode(PayloadEncryptor.encrypt(sealed, key, 809273), Base64.URL_SAFE)).split("&", -1);
        assertEquals(10, fields.length);
        assertEquals("9", fields[0]);
        assertEquals("", fields[2]);
        assertEquals(DeviceIdentity.getDeviceId(app), fields[6]);
        assertEquals(DeviceIdentity.getUserId(app), fields[7]);
        assertEquals("host-user", fields[8]);
        assertEquals("10.0.0.8", fields[9]);

        // With no active network the builder returns null and no url.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(RequestUrlBuilder.buildRequestUrl(app, null));
    }
}
