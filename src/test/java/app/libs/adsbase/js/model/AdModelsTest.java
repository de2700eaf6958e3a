package app.libs.adsbase.js.model;

import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdModelsTest {
    @After
    public void clearPrefix() {
        // The prefix is global, so it is cleared after each test to keep getFullKey results
        // independent.
        BaseAd.setGlobalPrefix(null);
    }

    @Test
    public void payloadRoundTripsAndReadsParamsByIndex() throws Exception {
        AdPayload payload = new AdPayload();
        payload.setSourceId(" src ");
        payload.setCreativeId("cr");
        // Not complete yet; it becomes complete once the setters below have run.
        assertFalse(payload.isComplete());
        payload.setTargetUrl("http://127.0.0.1/t");
        payload.setTrackUrl("http://127.0.0.1/track");
        payload.setLevel(3);
        payload.setParams(new JSONObject("{\"0\":\"zero\",\"1\":\"one\"}"));
        assertTrue(payload.isComplete());

        AdPayload copy = new AdPayload();
        copy.fromJson(payload.toJson());
        assertEquals(payload.toJson(), copy.toJson());
        assertEquals("one", copy.getParamAt(1));
        // An index with no param reads as "", while a payload with no params at all gives null.
        assertEquals("", copy.getParamAt(5));
        assertNull(new AdPayload().getParamAt(0));

        // Saved without a track url: the rest still reads back.
        payload.setTrackUrl(null);
        copy = new AdPayload();
        copy.fromJson(payload.toJson());
        assertEquals("cr", copy.getCreativeId());
        // The track url is not needed for isComplete.
        assertTrue(copy.isComplete());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-mdpi")
    public void slotKeysStatesAndSizes() {
        AdSlot slot = new AdSlot(50, 320);
        slot.setFallbackKey("fallback");
        slot.setSuffix("banner");
        assertEquals("fallback", slot.getFullKey());
        BaseAd.setGlobalPrefix("app1_");
        // Once a prefix is set, the key is built from it and the suffix instead of the fallback.
        assertEquals("ad_app1_banner", slot.getFullKey());

        assertFalse(slot.isActive());
        slot.setState(3);
        assertTrue(slot.isActive());
        slot.setState(5);
        assertFalse(slot.isActive());

        Context context = RuntimeEnvironment.getApplication();
        AdSizing sizing = new AdSizing(50, 320);
        sizing.setLandscapeWidth(300);
        sizing.setLandscapeHeight(60);
        sizing.setWidthRatio(0.5);
        // A width ratio alone is not used: the landscape fields come back as set.
        assertEquals(300, sizing.getAdWidth(context));
        assertEquals(60, sizing.getAdHeight(context));
        // Both ratios set: parts of the 400 x 800 screen.
        sizing.setHeightRatio(0.25);
        // On the 400 by 800 mdpi screen: 400 × 0.5 = 200 and 800 × 0.25 = 200.
        assertEquals(200, sizing.getAdWidth(context));
        assertEquals(200, sizing.getAdHeight(context));
        // No ratios on a landscape screen: the landscape fields swapped.
        sizing.setWidthRatio(0);
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land");
        assertEquals(60, sizing.getAdWidth(context));
        assertEquals(300, sizing.getAdHeight(context));
    }

    @Test
    public void cacheKeysFromSamePartsAreEqual() {
        CacheKey key = new CacheKey("ns", "url", "md5");
        // Here neither the leading "ns" nor the spaces around " url " change equality.
        assertEquals(key, new CacheKey(" url ", "md5"));
        assertEquals(key.hashCode(), new CacheKey("url", "md5").hashCode());
        assertNotEquals(key, new CacheKey("url", "other"));
        // The same text split differently is another key.
        assertNotEquals(new CacheKey("ab", "c"), new CacheKey("a", "bc"));
        // The hashes differ as well, so the parts are not simply joined before hashing.
        assertNotEquals(new CacheKey("ab", "c").hashCode(), new CacheKey("a", "bc").hashCode());
    }

    @Test
    public void shortcutKeepsDefaultTitleOnEmptyInput() {
        ShortcutConfig config = new ShortcutConfig();
        String title = config.getTitle();
        config.setTitle("  ");
        // Blank input keeps the default title; other input is stored trimmed.
        assertEquals(title, config.getTitle());
        config.setTitle(" 新闻 ");
        assertEquals("新闻", config.getTitle());
    }
}
