package dd.ff.aa.libs.adsbase.permission;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.common.cache.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class ExpCacheUtilTest {

	private final Context	context	= RuntimeEnvironment.getApplication();

	@Test
	public void todayFlagIsPerKey() {
		assertFalse(ExpCacheUtil.isTodayFlagSet(context, "com.example.a"));
		assertTrue(ExpCacheUtil.setTodayFlag(context, "com.example.a"));
		assertTrue(ExpCacheUtil.isTodayFlagSet(context, "com.example.a"));
		assertFalse(ExpCacheUtil.isTodayFlagSet(context, "com.example.b"));
	}

	@Test
	public void cachedConfigAndStringReadBackUntilTheyExpire() {
		AdPayload config = ExpTestApps.payload("http://127.0.0.1:1/track");
		assertTrue(ExpCacheUtil.saveCachedConfig(context, "ad-1", config));
		assertEquals(config.toJson(), ExpCacheUtil.loadCachedConfig(context, "ad-1").toJson());

		// an incomplete config reads back as null, an absent one as an empty payload
		AdPayload partial = new AdPayload();
		partial.setSourceId("s2");
		assertTrue(ExpCacheUtil.saveCachedConfig(context, "ad-2", partial));
		assertNull(ExpCacheUtil.loadCachedConfig(context, "ad-2"));
		assertFalse(ExpCacheUtil.loadCachedConfig(context, "ad-3").isComplete());

		assertTrue(ExpCacheUtil.saveCachedString(context, "/api/list", "{\"n\":1}"));
		assertEquals("{\"n\":1}", ExpCacheUtil.loadCachedString(context, "/api/list"));
		assertNull(ExpCacheUtil.loadCachedString(context, "/api/other"));

		expireAll();
		assertFalse(ExpCacheUtil.loadCachedConfig(context, "ad-1").isComplete());
		assertNull(ExpCacheUtil.loadCachedString(context, "/api/list"));
	}

	/** Moves every expiry time of the store (kept under "<key>.expiry") into the past. */
	private void expireAll() {
		String name = new File(CacheStore.getFilePath(context)).getName().replace(".xml", "");
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().endsWith(".expiry"))
				editor.putLong(entry.getKey(), System.currentTimeMillis() - 1);
		}
		editor.commit();
	}
}
