package dd.ff.aa.libs.adsbase.ui.web.page;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * The web view client's page events.
 */
public interface PageListener {

	/**
	 * Returning false lets the web view load the URL itself.
	 */
	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
