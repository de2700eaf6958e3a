/*
 * Builds the WebView clients and settings: it picks the SSL-cancelling or plain page client by SDK
 * level, builds the extended chrome client, applies the cache settings and replaces the activity
 * transition with a fade. Every method swallows errors, so the factories can return null and
 * callers must check for it.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import dd.ff.aa.libs.adsbase.ui.dialog.WebDialogConfig;
import dd.ff.aa.libs.adsbase.ui.web.page.PageListener;
import dd.ff.aa.libs.core.secure.SystemInfo;

public class WebViewHelper {
	public static WebViewClient createWebViewClient(PageListener listener) {
		try {
			if (getSdkVersion() >= Build.VERSION_CODES.FROYO) {
				return SslCancellingClient.create(listener);
			} else {
				return PageEventClient.create(listener);
			}
		} catch (Throwable t) {
		}
		return null;
	}


	/**
	 * Falls back to 1 when SystemInfo throws, which is below FROYO and so makes
	 * createWebViewClient choose PageEventClient.
	 */
	public static int getSdkVersion() {
		try {
			return SystemInfo.getSdkInt();
		} catch (Throwable t) {
		}
		return 1;
	}


	public static WebChromeClient createChromeClient(Context context,
			WebDialogConfig config) {
		try {
			return ExtendedChromeClient.create(config);

		} catch (Throwable t) {
		}

		return null;
	}


	public static void applyWebSettings(Context context, WebSettings settings) {
		try {
			WebSettingsHelper.applyCacheSettings(context, settings);
		} catch (Throwable e) {
		}
	}


	/**
	 * Does nothing when context is not an Activity, since the failed cast is caught.
	 */
	public static void disableActivityTransition(Context context) {
		try {
			Activity activity = (Activity) context;
			activity.overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		} catch (Throwable e) {
		}

	}

}
