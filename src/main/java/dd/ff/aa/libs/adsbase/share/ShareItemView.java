/*
 * One grid cell of the share dialog: an icon centred horizontally with a label below it. The views
 * are built once in the constructor, and ShareAdapter calls setIcon and setLabel each time it
 * binds the cell to an item.
 */
package dd.ff.aa.libs.adsbase.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.core.libs.base.util.DisplayUtils;

class ShareItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView labelView;
    final ShareDialog dialog;

    public ShareItemView(final ShareDialog dialog, final Context context) {
        super(context);
        this.dialog = dialog;

        // 5 dp on the sides and 10 dp above and below separate the cells from the divider lines
        // that DividerGridView draws on the cell edges.
        this.setPadding(DisplayUtils.dpToPx(this.dialog.context, 5.0F), DisplayUtils.dpToPx(this.dialog.context, 10.0F), DisplayUtils.dpToPx(this.dialog.context, 5.0F), DisplayUtils.dpToPx(this.dialog.context, 10.0F));

        iconView = new ImageView(this.dialog.context);
        // Id 256 is the anchor that the label's BELOW rule refers to, so both must change
        // together.
        iconView.setId(100 + 156);

        android.widget.RelativeLayout.LayoutParams itemParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, itemParams);

        labelView = new TextView(this.dialog.context);
        // The label's id is not referred to by any rule in this view.
        labelView.setId(100 + 157);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        labelView.setTextColor(Color.parseColor("#4A4A4A"));
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(0, DisplayUtils.dpToPx(this.dialog.context, 2.0F), 0, 0);
        // The label fills the rest of the cell under the icon, and its gravity centres the text.
        itemParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemParams.addRule(RelativeLayout.BELOW, 100 + 156);

        addView(labelView, itemParams);
    }

    /**
     * Called on every bind, so a reused cell takes the new item's icon.
     */
    public void setIcon(final Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setLabel(final String text) {
        labelView.setText(text);
    }
}
