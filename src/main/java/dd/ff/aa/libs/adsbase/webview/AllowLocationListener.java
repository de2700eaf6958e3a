/*
 * Dialog button handler that grants the origin's location request without asking WebView to retain
 * the choice, then closes the dialog.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class AllowLocationListener implements android.content.DialogInterface.OnClickListener {

	final GeolocationChromeClient owner;
	final GeolocationPermissions.Callback callback;
	final String origin;

	AllowLocationListener(GeolocationChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
		this.owner = owner;
		this.callback = callback;
		this.origin = origin;
	}

	/**
	 * If invoke throws, cancel is skipped and the dialog stays open.
	 */
	public void onClick(DialogInterface dialog, int id) {
		try {
			callback.invoke(origin, true, false);
			dialog.cancel();
		} catch (Throwable t) {
		}
	}
}
