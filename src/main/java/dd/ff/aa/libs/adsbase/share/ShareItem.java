/*
 * Builds the list of share targets that the dialog shows from the ShareInfo platforms bit flags.
 * Each item pairs a label and an icon with the request code that ShareDispatcher receives when the
 * item is tapped.
 */
package dd.ff.aa.libs.adsbase.share;

import android.graphics.Bitmap;

import com.sdk.core.libs.adsbase.res.Icons;
import dd.ff.aa.libs.core.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

class ShareItem {

    //分享场景，1为朋友圈
    int type;
    String label;

    Bitmap icon;

    ShareItem(final String label, final int type, final Bitmap icon) {
        this.label = label;
        this.type = type;
        this.icon = icon;
    }


    //加载出要显示的图标
    static List loadItems(final ShareInfo share) {
        try {
            final List items = new ArrayList();
            // Bit 1 adds the timeline item with type 1, the request code that makes
            // ShareDispatcher check timeline support. With no such bit the list is empty.
            if ((share.platforms & 1) == 1) {
                items.add(new ShareItem("朋友圈", 1, BitmapUtils.decode(Icons.timeline())));
            }
            return items;
        } catch (Throwable e) {
        }

        // Null if building the items throws, for example while decoding the icon.
        return null;
    }
}
