/*
 * Last client in the chrome client chain that WebViewHelper builds. It adds a factory that returns
 * null on failure and an app cache quota handler. The custom view and video poster overrides only
 * defer to the base class.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import dd.ff.aa.libs.adsbase.ui.dialog.WebDialogConfig;

class ExtendedChromeClient extends GeolocationChromeClient {
	static ExtendedChromeClient create(WebDialogConfig config) {
		try {
			return new ExtendedChromeClient(config);
		} catch (Throwable t) {
		}
		return null;
	}


	ExtendedChromeClient(WebDialogConfig config) {
		super(config);
	}


	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}


	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	/**
	 * Grants twice the required storage whatever the current quota is, e.g. 5 MB required gives a
	 * 10 MB quota.
	 */
	public void onReachedMaxAppCacheSize(long requiredStorage,
			long quota, WebStorage.QuotaUpdater quotaUpdater) {
		try {
			quotaUpdater.updateQuota(requiredStorage * 2);
		} catch (Throwable t) {
		}
	}

}
