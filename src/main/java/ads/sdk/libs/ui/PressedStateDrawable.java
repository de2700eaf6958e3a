/*
 * Background for StateImageButton that shows a color with alpha 0x66 while the button is pressed
 * and enabled, and stays transparent in every other state.
 */
package ads.sdk.libs.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

class PressedStateDrawable extends StateListDrawable {
    final StateImageButton owner;

    PressedStateDrawable(StateImageButton owner) {
        super();
        this.owner = owner;
        ColorDrawable trans = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable pressed = new ColorDrawable(Color.parseColor("#661E90FF"));
        // StateListDrawable takes the first added state set that matches the view, so the pressed
        // set must come before the plain enabled one; the empty set, added last, matches any
        // state.
        addState(StateImageButton.PRESSED_ENABLED_STATE_SET, pressed);
        addState(StateImageButton.ENABLED_STATE_SET, trans);
        addState(StateImageButton.EMPTY_STATE_SET, trans);
    }
}
