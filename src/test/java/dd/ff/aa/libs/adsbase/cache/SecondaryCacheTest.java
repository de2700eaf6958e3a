package dd.ff.aa.libs.adsbase.cache;

import static dd.ff.aa.libs.image.cache.TestHttp.waitFor;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import dd.ff.aa.libs.image.cache.TestHttp;
import dd.ff.aa.libs.image.cache.listener.BitmapListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondaryCacheTest {
    private TestHttp http;
    private SecondaryCache cache;
    private final List<String> events = new ArrayList<String>();
    private Bitmap loaded;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        http = new TestHttp().route("/img.png", 200, png.toByteArray()).route("/missing.png", 404, null);
        cache = SecondaryCache.getInstance(RuntimeEnvironment.getApplication());
        cache.setListener(new BitmapListener() {
            public void onBitmapLoaded(String url, Bitmap bitmap) { loaded = bitmap; events.add("loaded " + url); }
            public void onBitmapFailed(String url) { events.add("failed " + url); }
            public void onBitmapCancelled(String url) { events.add("cancelled " + url); }
        });
    }

    @After
    public void tearDown() {
        http.server.stop(0);
    }

    @Test
    public void loadBitmapGivesTheBitmapAndClearBitmapsEmptiesTheCache() throws Exception {
        String url = http.base + "/img.png";
        assertNull(cache.getCachedBitmap(url));
        cache.loadBitmap(url);
        waitFor(() -> events.contains("loaded " + url));
        assertEquals(7, loaded.getWidth());
        assertEquals(5, loaded.getHeight());
        assertSame(loaded, cache.getCachedBitmap(url));

        assertTrue(cache.clearBitmaps());
        assertNull(cache.getCachedBitmap(url));

        // the file is still on disk: loading again is served from it, not from the server
        events.clear();
        cache.loadBitmap(url);
        waitFor(() -> events.contains("loaded " + url));
        assertEquals(1, http.hits.get());
        assertSame(loaded, cache.getCachedBitmap(url));
    }

    @Test
    public void aUrlThatFailsGivesOnBitmapFailed() throws Exception {
        String url = http.base + "/missing.png";
        cache.loadBitmap(url);
        waitFor(() -> events.contains("failed " + url));
        assertEquals(1, events.size());
        assertNull(cache.getCachedBitmap(url));
    }
}
