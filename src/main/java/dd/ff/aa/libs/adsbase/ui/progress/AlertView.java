/*
 * Plain white alert view: a centred vertical column with a message label above a row of two
 * buttons whose texts come from Strings. It attaches no click handling. Callers reach the buttons
 * through getLeftButton and getRightButton and add their own listeners, and setMessage changes the
 * label.
 */
package dd.ff.aa.libs.adsbase.ui.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.core.libs.adsbase.res.Strings;
import com.adsdk.core.libs.common.util.ScreenMetrics;

class AlertView extends RelativeLayout {

    private TextView messageText;

    private Button leftButton, rightButton;

    public AlertView(Context context) {
        super(context);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        messageText = new TextView(context);
        messageText.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // One 4 dp margin is reused for the label, each button and the button row.
        ScreenMetrics sm = ScreenMetrics.get(context);
        int offset = sm.dpToPx(4);

        // Add the message label.
        p.setMargins(offset, offset, offset, offset);
        // The same params object p is reused below for the button row, so the row also gets these
        // margins and centre gravity.
        p.gravity = Gravity.CENTER;
        container.addView(messageText, p);

        setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(offset, offset, offset, offset);

        rightButton = new Button(context);
        rightButton.setText(Strings.rightButtonText());

        leftButton = new Button(context);
        leftButton.setText(Strings.leftButtonText());

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The left button is added first, so it sits to the left of the right button in the
        // horizontal row.
        buttonLayout.addView(leftButton, buttonParams);
        buttonLayout.addView(rightButton, buttonParams);

        container.addView(buttonLayout, p);

        // The column wraps its content and is centred in this view, and the white background fills
        // whatever space the parent gives.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(container, params);
    }

    void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    Button getLeftButton() {
        return leftButton;
    }

    Button getRightButton() {
        return rightButton;
    }
}
