package dd.ff.aa.libs.adsbase.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigStoreTest {

    @Test
    public void putConfigExistsUntilItsTimeToLive() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AdConfigStore store = AdConfigStore.getInstance(ctx);
        assertFalse(store.exists("com.example.game"));
        assertTrue(store.putConfig(ctx, new AdSlotConfig("com.example.game", null)));
        assertTrue(store.exists("com.example.game"));

        AdSlotConfig shortLived = new AdSlotConfig("com.example.news", null);
        shortLived.setTtlMillis(1);
        assertTrue(store.putConfig(ctx, shortLived));
        Thread.sleep(10);
        assertFalse(store.exists("com.example.news"));
        assertTrue(store.exists("com.example.game"));
    }
}
