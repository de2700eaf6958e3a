package dd.ff.aa.libs.adsbase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsToastsAfterTheirDelays() {
        // A centre toast needs no delay; one pass of the main looper shows it.
        Toaster.showCenterToast(context, "居中");
        ShadowLooper.idleMainLooper();
        assertEquals("居中", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        Toaster.showBottomToast(context, "底部");
        // A bottom toast waits 1500 ms. At 1499 ms only the centre toast has shown, and 1 ms later
        // the bottom one appears.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("底部", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void showsNothingForEmptyTextOrWhileDisabled() {
        Toaster.showCenterToast(context, "");
        // The enabled flag is static, so finally restores it even if the call throws; later tests
        // still need toasts.
        Toaster.setEnabled(false);
        try {
            Toaster.showCenterToast(context, "关闭时");
        } finally {
            Toaster.setEnabled(true);
        }
        ShadowLooper.idleMainLooper();
        // Neither the empty text nor the call made while disabled shows a toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void objectCacheKeepsTheFirstValue() {
        Object first = new Object();
        assertTrue(ObjectCache.put("share-k", first));
        // put returns true for a key that already exists, but the first value stays.
        assertTrue(ObjectCache.put("share-k", new Object()));
        assertSame(first, ObjectCache.get("share-k"));
        assertTrue(ObjectCache.remove("share-k"));
        assertFalse(ObjectCache.contains("share-k"));
        assertNull(ObjectCache.get("share-k"));
    }
}
