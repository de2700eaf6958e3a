package dd.ff.aa.libs.adsbase.share;

import android.content.DialogInterface;

/**
 * Clears every map entry for one share when its progress dialog is cancelled.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final int requestCode;
    final int key;
    final ShareManager owner;

    CancelListener(final ShareManager owner, final int k, final int requestCode) {
        this.owner = owner;
        this.key = k;
        this.requestCode = requestCode;
    }

    public void onCancel(final DialogInterface dialogInterface) {
        owner.tasks.remove(this.key);
        owner.dialogs.remove(this.key);
        // The field named requestCode holds the share key hash, which is the key used in
        // requestCodes.
        owner.requestCodes.delete(this.requestCode);
    }
}
