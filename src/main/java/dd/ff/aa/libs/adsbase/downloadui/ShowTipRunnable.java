package dd.ff.aa.libs.adsbase.downloadui;

import android.view.Gravity;
import android.widget.Toast;

import dd.ff.aa.libs.adsbase.toast.ToastHelper;

/**
 * Shows one download tip as a toast; TextTips posts it to the main thread.
 */
class ShowTipRunnable implements Runnable {

    final TextTips owner;

    final String message;

    ShowTipRunnable(TextTips textTips, String message) {
        this.owner = textTips;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Centred with no offset. Errors are swallowed so nothing is thrown on the main
            // thread.
            new ToastHelper(owner.appContext).showMessageAt(message, Toast.LENGTH_SHORT, 0, Gravity.CENTER);
        } catch (Throwable th) {
        }
    }
}
