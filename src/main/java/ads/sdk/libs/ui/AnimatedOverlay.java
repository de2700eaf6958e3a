/*
 * Shows a view in its own window through the WindowManager, wrapped in a LinearLayout container,
 * and removes that window when an animation on the view ends. The constructor builds the layout
 * parameters once. playAnimation then adds the window, registers this object as the animation's
 * listener and starts the animation, so onAnimationEnd can call hide. show and hide catch every
 * Throwable and return false instead, so a refused window type or a repeated removal yields false
 * rather than an exception.
 */
package ads.sdk.libs.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import dd.ff.aa.libs.core.util.DeviceUtils;
import dd.ff.aa.libs.core.util.WindowUtils;

public class AnimatedOverlay implements Animation.AnimationListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout container;
    private View view;

    public AnimatedOverlay(Context context, View v, int gravity) {
        this.windowManager = WindowUtils.getWindowManager(context);
        this.layoutParams = new WindowManager.LayoutParams();

        // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input from going to the overlay.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = gravity;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        // A transparent pixel format lets any area the view does not paint show what lies beneath.
        this.layoutParams.format = PixelFormat.TRANSPARENT;

        // The system alert type (the overlay type from Android 8) is chosen only with overlay
        // permission; otherwise the toast type is tried, and from Android 8, which refuses it to
        // apps, an application window, which an Activity context can show.
        boolean oreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (DeviceUtils.canDrawOverlays(context)) {
            this.layoutParams.type = oreo ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            this.layoutParams.type = oreo ? WindowManager.LayoutParams.TYPE_APPLICATION : WindowManager.LayoutParams.TYPE_TOAST;
        }

        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // The container, not the view, is what gets added to and removed from the window manager;
        // the view is animated inside it.
        this.container = new LinearLayout(context);
        this.view = v;
        this.container.addView(this.view);
    }

    public boolean show() {
        try {
            this.windowManager.addView(this.container, this.layoutParams);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public boolean hide() {
        try {
            this.windowManager.removeView(this.container);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A null animation does nothing. The result of show is not checked, so the animation is
     * started even when the window could not be added.
     */
    public void playAnimation(Animation ani) {
        try {
            if (ani == null) {
                return;
            }

            show();
            ani.setAnimationListener(this);
            view.startAnimation(ani);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * This is the only listener hook that acts, so the window stays until the animation finishes,
     * including across any repeats.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            hide();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
