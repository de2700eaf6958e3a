package dd.ff.aa.libs.adsbase.share;

import android.content.Context;

import dd.ff.aa.libs.adsbase.toast.ToastHelper;

/**
 * Runnable that shows one toast once it has been posted through ThreadUtils.
 */
final class ToastTask implements Runnable {
    final Context context;
    final String text;
    /**
     * Holds the gravity from Toaster.showToast despite its name.
     */
    final int duration;

    ToastTask(final Context c, final String msg, final int mDuration) {
        this.context = c;
        this.text = msg;
        this.duration = mDuration;
    }

    public void run() {
        // The stored gravity is passed as the last argument to showMessageAt.
        new ToastHelper(this.context).showMessageAt(this.text, 1, 0, this.duration);
    }
}
