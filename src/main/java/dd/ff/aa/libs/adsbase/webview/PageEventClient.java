/*
 * WebViewClient that passes page start, finish and error events and URL override decisions to a
 * PageListener, running the base WebViewClient method first. WebViewHelper picks it only when the
 * reported SDK level is below FROYO.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dd.ff.aa.libs.adsbase.ui.web.page.PageListener;

class PageEventClient extends WebViewClient {

	private PageListener listener;

	PageEventClient(PageListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Returns null if construction throws.
	 */
	static PageEventClient create(PageListener listener) {
		try {
			return new PageEventClient(listener);
		} catch (Throwable t) {
		}
		return null;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The listener's answer is returned as is; this call has no null check or try, so the
		// listener must be non-null by the time a page navigates.
		return listener.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			if (this.listener != null) {
				listener.onPageFinished(view, url);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		try {
			if (this.listener != null) {
				listener.onPageStarted(view, url, favicon);
			}
		} catch (Throwable t) {
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		try {
			if (listener != null) {
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}
		} catch (Throwable t) {
		}
	}

}
