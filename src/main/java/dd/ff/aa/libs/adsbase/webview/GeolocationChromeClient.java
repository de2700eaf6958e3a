/*
 * Adds location permission prompts and database quota growth to ChromeClientDelegate. With an
 * Activity it shows a dialog whose three buttons grant once, grant and remember, or deny; without
 * one it denies at once.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;

import dd.ff.aa.libs.adsbase.ui.dialog.WebDialogConfig;

class GeolocationChromeClient extends ChromeClientDelegate {
	GeolocationChromeClient(WebDialogConfig config) {
		super(config);
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		try {
			// Sets the quota to double the estimated size whatever currentQuota is, e.g. 3 MB
			// estimated gives 6 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		} catch (Throwable t) {
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		try {
			Activity activity = config.getActivity();
			try {
				if (activity != null) {
					AlertDialog dialog = new AlertDialog.Builder(activity)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("")
							.setMessage(
									String.format("站点 %s 想获得您的位置信息,是否允许?",
											origin))
							.setPositiveButton("", new AllowLocationListener(this, callback, origin)).setNeutralButton("", new AlwaysAllowLocationListener(this, callback, origin))
							.setNegativeButton("", new DenyLocationListener(this, callback, origin)).create();
					dialog.show();

				} else {
					callback.invoke(origin, false, false);
				}
			} catch (Throwable t) {
			}
			// The base WebChromeClient call runs after the dialog is shown or the request is
			// denied, and also when building the dialog threw.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		} catch (Throwable t) {
		}
	}

}
