package dd.ff.aa.libs.adsbase.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at a gravity and vertical offset; call it on the main thread.
 */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        // Uses the application context so no activity is held by the toast. A context without one
        // is used as it is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void showMessageAt(String text, int duration, int yOffset, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
