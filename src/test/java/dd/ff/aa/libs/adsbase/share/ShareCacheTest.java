package dd.ff.aa.libs.adsbase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import app.libs.adsbase.js.model.AdPayload;

@RunWith(RobolectricTestRunner.class)
// Instrumenting CacheStore makes its System.currentTimeMillis follow Robolectric's clock.
@Config(instrumentedPackages = "dd.ff.aa.libs.common.cache")
public class ShareCacheTest {

    @Test
    public void keepsThePayloadForSixHours() {
        Context context = RuntimeEnvironment.getApplication();
        AdPayload payload = new AdPayload();
        payload.setSourceId("s1");
        payload.setCreativeId("c1");
        payload.setTargetUrl("http://127.0.0.1/target");
        payload.setTrackUrl("http://127.0.0.1/track");
        payload.setLevel(3);
        assertTrue(ShareCache.saveShareInfo(context, "ad-9", payload));

        AdPayload loaded = ShareCache.loadShareInfo(context, "ad-9");
        assertEquals("c1", loaded.getCreativeId());
        assertEquals("http://127.0.0.1/target", loaded.getTargetUrl());
        assertEquals(3, loaded.getLevel());
        // An id that was never saved gives null.
        assertNull(ShareCache.loadShareInfo(context, "ad-8"));

        // One second short of six hours the payload is still returned. One second later it is
        // gone, so it is kept for exactly six hours after saving.
        ShadowSystemClock.advanceBy(Duration.ofHours(6).minusSeconds(1));
        assertEquals("c1", ShareCache.loadShareInfo(context, "ad-9").getCreativeId());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertNull(ShareCache.loadShareInfo(context, "ad-9"));
    }
}
