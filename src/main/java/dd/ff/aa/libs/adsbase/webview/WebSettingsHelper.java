/*
 * Turns on DOM storage and an app cache of unlimited size kept in the app's cache directory; a
 * failure at any step skips the settings after it.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.content.Context;
import android.webkit.WebSettings;

class WebSettingsHelper {

	static void applyCacheSettings(Context context, WebSettings settings) {
		try {
			settings.setDomStorageEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
			settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
		} catch (Throwable t) {
		}
	}

}
