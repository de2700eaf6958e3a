package ads.sdk.libs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private String png(String name, int size) throws Exception {
        File file = tmp.newFile(name);
        // An all-black square of size by size pixels; the tests tell images apart by width alone.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static int width(Drawable d) {
        // getCurrent picks the drawable for the current state, so its width shows which file is
        // displayed.
        return ((BitmapDrawable) d.getCurrent()).getBitmap().getWidth();
    }

    @Test
    public void overlayShowsViewInItsOwnWindowForOneAnimation() {
        View view = new View(context);
        AnimatedOverlay overlay = new AnimatedOverlay(context, view, Gravity.TOP);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(100);
        overlay.playAnimation(animation);
        // The container went into a window of its own (a ViewRootImpl holds it).
        assertNotNull(view.getRootView().getParent());
        // Not started yet: the animation runs only once the main looper is advanced.
        assertFalse(animation.hasStarted());

        // 500 ms of looper time covers the 100 ms animation, after which the overlay's window is
        // removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(animation.hasStarted());
        assertTrue(animation.hasEnded());
        assertNull(view.getRootView().getParent());
    }

    @Test
    public void fallbackImageViewShowsFileOrFallback() throws Exception {
        FallbackImageView shown = new FallbackImageView(context, png("img.png", 6), android.R.drawable.ic_delete);
        assertEquals(6, width(shown.getDrawable()));
        FallbackImageView missing = new FallbackImageView(context, tmp.getRoot() + "/none.png", android.R.drawable.ic_delete);
        // A missing file falls back to the resource, checked by the id the shadow records.
        assertEquals(android.R.drawable.ic_delete, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stateImageButtonShowsImageAndTintByState() throws Exception {
        StateImageButton button = new StateImageButton(context, png("pressed.png", 4), png("normal.png", 8));
        assertEquals(8, width(button.getDrawable()));
        // Color 0 is fully transparent: no tint while not pressed.
        assertEquals(0, ((ColorDrawable) button.getBackground().getCurrent()).getColor());

        button.setPressed(true);
        assertEquals(4, width(button.getDrawable()));
        // Alpha 0x66 is 102 of 255, about 40% opacity over the colour 0x1E90FF.
        assertEquals(0x661E90FF, ((ColorDrawable) button.getBackground().getCurrent()).getColor());

        button.setPressed(false);
        // Disabled and not pressed shows the normal image again.
        button.setEnabled(false);
        assertEquals(8, width(button.getDrawable()));
    }
}
