/*
 * Turns a tap on a grid cell into a share. The cell's item type is passed as the request code to
 * ShareDispatcher, and the dialog is dismissed whether or not the share starts.
 */
package dd.ff.aa.libs.adsbase.share;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;
    final ShareAdapter adapter;

    ItemClickListener(final ShareDialog dialog, final ShareAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // The dialog's context is cast to Activity, so the dialog must be built with an Activity
        // context or this throws ClassCastException.
        ShareDispatcher.dispatch((Activity) this.dialog.context, this.adapter.getShareItem(position).type, this.dialog.shareInfo);
        this.dialog.dismiss();
    }
}
