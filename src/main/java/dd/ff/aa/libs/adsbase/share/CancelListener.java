/*
 * Clears a pending share when its progress dialog is cancelled. It removes the task and dialog
 * that ShareManager keeps under the url hash, and the request code it keeps under the share key
 * hash.
 */
package dd.ff.aa.libs.adsbase.share;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final int shareKeyHash;
    final int urlHash;
    final ShareManager owner;

    CancelListener(final ShareManager owner, final int urlHash, final int shareKeyHash) {
        this.owner = owner;
        this.urlHash = urlHash;
        this.shareKeyHash = shareKeyHash;
    }

    public void onCancel(final DialogInterface dialogInterface) {
        owner.tasks.remove(this.urlHash);
        owner.dialogs.remove(this.urlHash);
        owner.requestCodes.delete(this.shareKeyHash);
    }
}
