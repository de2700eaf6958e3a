package com.adsdk.core.libs.adsbase.ui.progress.listener;

/**
 * A listener a WebDialogConfig may hold; nothing is called on it.
 */
public interface DialogListener {
}
