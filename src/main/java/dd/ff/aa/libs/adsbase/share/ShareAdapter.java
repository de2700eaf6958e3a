/*
 * Feeds the dialog's share items to its grid. Each cell is a ShareItemView that shows the item's
 * icon and label, and the view is reused when the grid passes one back.
 */
package dd.ff.aa.libs.adsbase.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ShareAdapter extends BaseAdapter {

    final ShareDialog dialog;

    ShareAdapter(final ShareDialog dialog) {
        this.dialog = dialog;
    }

    public int getCount() {
        // A null list from a failed load counts as empty.
        return (dialog.items == null ? 0 : dialog.items.size());
    }

    public ShareItem getShareItem(final int position) {
        return (ShareItem) dialog.items.get(position);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View conv, ViewGroup parent) {
        // Recycled views are always ShareItemViews, because this adapter creates no other kind, so
        // the casts below hold.
        if (conv == null) {
            conv = new ShareItemView(dialog, dialog.context);
        }
        ((ShareItemView) conv).setIcon(((ShareItem) dialog.items.get(pos)).icon);
        ((ShareItemView) conv).setLabel(((ShareItem) dialog.items.get(pos)).label);

        return conv;
    }

    public Object getItem(int pos) {
        return getShareItem(pos);
    }
}
