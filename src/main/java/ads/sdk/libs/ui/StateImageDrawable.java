package ads.sdk.libs.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Picks the button image by state; the first matching entry wins.
 */
class StateImageDrawable extends StateListDrawable {
    final StateImageButton owner;

    StateImageDrawable(StateImageButton owner, Drawable pressedStateDrawable, Drawable normalStateDrawable) {
        super();
        this.owner = owner;
        this.addState(StateImageButton.PRESSED_ENABLED_STATE_SET, pressedStateDrawable);
        // Enabled but not pressed shows the normal image, as does the disabled state.
        this.addState(StateImageButton.ENABLED_STATE_SET, normalStateDrawable);
        this.addState(StateImageButton.EMPTY_STATE_SET, normalStateDrawable);
    }
}
