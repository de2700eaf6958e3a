/*
 * Base WebChromeClient that forwards title and progress updates to the callback in WebDialogConfig
 * and guards JavaScript alert, confirm and prompt dialogs. When no Activity is available, the
 * request is cancelled and reported as handled, so the page does not wait on a dialog that can't
 * be shown. Otherwise WebView's default handling runs.
 */
package dd.ff.aa.libs.adsbase.webview;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import dd.ff.aa.libs.adsbase.ui.dialog.WebDialogConfig;

class ChromeClientDelegate extends WebChromeClient {

	/**
	 * Protected so subclasses can read the Activity from it; it may be null, which the title and
	 * progress forwards check for.
	 */
	protected WebDialogConfig config;

	ChromeClientDelegate(WebDialogConfig config) {
		super();
		this.config = config;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		try {
			if (this.config != null && config.getCallback() != null) {
				config.getCallback().onReceivedTitle(view, title);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		try {
			if (this.config != null && config.getCallback() != null) {
				config.getCallback().onProgressChanged(view, newProgress);
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// If config is null, the resulting exception is caught and the default handling below runs
		// instead.
		try {
			Activity activity = config.getActivity();
			if (activity == null) {
				result.cancel();
				return true;
			}
		} catch (Throwable t) {
		}
		// If the default handling throws, the result is cancelled and true is returned, so the
		// script is released.
		try {
			return super.onJsAlert(view, url, message, result);
		} catch (Throwable t) {
			try {
				result.cancel();
			} catch (Throwable t1) {
			}
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		try {
			Activity activity = config.getActivity();
			if (activity == null) {
				result.cancel();
				return true;
			}
		} catch (Throwable t) {
		}
		try {
			return super.onJsConfirm(view, url, message, result);
		} catch (Throwable t) {
			try {
				result.cancel();
			} catch (Throwable t1) {
			}
		}
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		try {
			// Same guard as for alert, but the cancel is wrapped in its own try, so a failing
			// cancel still returns true.
			Activity activity = config.getActivity();
			if (activity == null) {
				try {
					result.cancel();
				} catch (Throwable t1) {
				}
				return true;
			}
		} catch (Throwable t) {
		}
		try {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		} catch (Throwable t) {
			try {
				result.cancel();
			} catch (Throwable t1) {
			}
		}
		return true;
	}
}
