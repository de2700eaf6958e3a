/*
 * Runnable that Toaster posts with a delay; when run, it shows the text as a long toast at the
 * stored gravity through ToastHelper.
 */
package dd.ff.aa.libs.adsbase.share;

import android.content.Context;
import android.widget.Toast;

import dd.ff.aa.libs.adsbase.toast.ToastHelper;

final class ToastTask implements Runnable {
    final Context context;
    final String text;
    final int gravity;

    ToastTask(final Context c, final String msg, final int gravity) {
        this.context = c;
        this.text = msg;
        this.gravity = gravity;
    }

    public void run() {
        new ToastHelper(this.context).showMessageAt(this.text, Toast.LENGTH_LONG, 0, this.gravity);
    }
}
