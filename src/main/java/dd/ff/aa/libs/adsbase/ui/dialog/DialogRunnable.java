/*
 * Runnable that builds a dialog for an activity and ad sizing through WebDialogFactory and shows
 * it. Any throwable is swallowed, so a failure leaves no dialog and raises no error.
 */
package dd.ff.aa.libs.adsbase.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.libs.adsbase.js.model.AdSizing;

public class DialogRunnable implements Runnable {

	private Activity activity;

	private AdSizing config;

	public DialogRunnable(Activity activity, AdSizing config) {
		super();
		this.activity = activity;
		this.config = config;
	}

	@Override
	public void run() {
	    try {
            Dialog dialog = WebDialogFactory.create(activity, config);
            dialog.show();
        }catch (Throwable ignored){
        }
	}

}
