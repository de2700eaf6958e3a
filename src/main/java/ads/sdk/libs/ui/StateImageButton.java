/*
 * Image button built from one or two bitmap files, whose image and background change while it is
 * pressed. Each constructor loads its bitmaps and passes the resulting drawables to
 * applyStateDrawables. That method sets a StateImageDrawable as the image and a
 * PressedStateDrawable as the background, and both read the state sets copied into the static
 * fields here. Every step catches its errors, so a failure leaves the button set up only as far as
 * it got.
 */
package ads.sdk.libs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import dd.ff.aa.libs.core.util.BitmapUtils;

public class StateImageButton extends ImageButton {
    // Package-visible copies of View's protected state sets, for the drawables beside this class.
    static final int[] PRESSED_ENABLED_STATE_SET = ImageButton.PRESSED_ENABLED_STATE_SET;
    static final int[] ENABLED_STATE_SET = ImageButton.ENABLED_STATE_SET;
    static final int[] EMPTY_STATE_SET = ImageButton.EMPTY_STATE_SET;

    public StateImageButton(Context context, String bitmapFile) {
        super(context);
        try {
            setScaleType(ScaleType.CENTER_CROP);
            Bitmap bitmap = BitmapUtils.loadBitmap(bitmapFile);
            // With one file, nothing is applied when the bitmap is null. The same drawable serves
            // both the pressed and the normal state, so the pressed look comes only from the
            // background tint.
            if (bitmap != null) {
                Drawable stateDrawable = new BitmapDrawable(getResources(), bitmap);
                applyStateDrawables(stateDrawable, stateDrawable);
            }
        } catch (Throwable ignored) {
        }
    }

    public StateImageButton(Context context, String pressedBitmapFile, String normalBitmapFile) {
        super(context);
        try {
            setScaleType(ScaleType.CENTER_CROP);
            Drawable pressedStateDrawable = null;
            Bitmap pressedBitmap = BitmapUtils.loadBitmap(pressedBitmapFile);
            if (pressedBitmap != null) {
                pressedStateDrawable = new BitmapDrawable(getResources(), pressedBitmap);
            }
            Drawable normalStateDrawable = null;
            Bitmap normalBitmap = BitmapUtils.loadBitmap(normalBitmapFile);
            if (normalBitmap != null) {
                normalStateDrawable = new BitmapDrawable(getResources(), normalBitmap);
            }
            // Unlike the one-file constructor, this applies the drawables even when one or both
            // bitmaps are null.
            applyStateDrawables(pressedStateDrawable, normalStateDrawable);
        } catch (Throwable ignored) {
        }
    }

    private void applyStateDrawables(Drawable pressedStateDrawable, Drawable normalStateDrawable) {
        try {
            this.setImageDrawable(new StateImageDrawable(this, pressedStateDrawable, normalStateDrawable));
        } catch (Throwable ignored) {
        }

        // A separate try block lets the background tint be set even when setting the image failed.
        try {
            this.setBackgroundDrawable(new PressedStateDrawable(this));
        } catch (Throwable ignored) {
        }
    }
}
