/*
 * Dialog button handler that refuses the origin's location request without asking WebView to
 * retain the refusal, then closes the dialog.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class DenyLocationListener implements android.content.DialogInterface.OnClickListener {

	final GeolocationChromeClient owner;
	final GeolocationPermissions.Callback callback;
	final String origin;

	DenyLocationListener(GeolocationChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
		this.owner = owner;
		this.callback = callback;
		this.origin = origin;
	}

	/**
	 * Any exception from invoke or cancel is swallowed.
	 */
	public void onClick(DialogInterface dialog, int id) {
		try {
			callback.invoke(origin, false, false);
			dialog.cancel();
		} catch (Throwable t) {
		}
	}
}
