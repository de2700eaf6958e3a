/*
 * Builds the share chooser dialog in code, with no layout resources. In onCreate it loads the
 * share items for the given ShareInfo and lays out a title, a 1 dp divider and a divider-drawing
 * grid with one cell per item, each cell wired to ShareAdapter and ItemClickListener. If there are
 * no items, it shows a single error message instead. The context, shareInfo and items fields are
 * read by the adapter, the item views and the click listener, so onCreate must have run before the
 * grid binds.
 */
package dd.ff.aa.libs.adsbase.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sdk.core.libs.base.util.DisplayUtils;

import java.util.List;

public class ShareDialog extends Dialog {

    /**
     * Kept for the helper views and for ItemClickListener, which casts it to Activity.
     */
    Context context;
    ShareInfo shareInfo;
    RelativeLayout layout;
    /**
     * Raw list of ShareItem, filled in onCreate and read by position in ShareAdapter.
     */
    List items;
    GridView gridView;
    TextView dividerView, titleView;

    public ShareDialog(Context context, ShareInfo shareInfo) {
        this(context, 0, shareInfo);
    }

    public ShareDialog(Context context, int theme, ShareInfo shareInfo) {
        super(context, theme);
        this.context = context;
        this.shareInfo = shareInfo;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes later in both
        // branches; otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        ShapeDrawable bgDrawable = null;
        float r = DisplayUtils.dpToPx(this.context, 6.0F);
        // The eight values are the x and y radii of the four corners, all 6 dp, so every corner is
        // equally rounded.
        RoundRectShape rr = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
        bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(Color.parseColor("#EEEEEE"));

        this.getWindow().setBackgroundDrawable(bgDrawable);

        // Null when loading throws and empty when the platforms flags enable nothing; both lead to
        // the error branch.
        this.items = ShareItem.loadItems(this.shareInfo);

        if (this.items != null && !this.items.isEmpty()) {

            this.layout = new RelativeLayout(this.context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.layout.setLayoutParams(params);

            int margin = DisplayUtils.dpToPx(this.context, 8.0F);
            this.layout.setPadding(margin, margin, margin, margin);

            titleView = new TextView(this.context);
            // Ids 1 and 2 are the anchors for the BELOW rules that stack divider under title and
            // grid under divider; changing one means changing its rule too.
            titleView.setId(1);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText("您可以通过以下途径分享");
            titleView.setTextColor(Color.parseColor("#4A4A4A"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
            titleView.setPadding(0, DisplayUtils.dpToPx(this.context, 4.0F), 0, DisplayUtils.dpToPx(this.context, 12.0F));

            LayoutParams itemParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.layout.addView(titleView, itemParams);

            this.dividerView = new TextView(this.context);
            this.dividerView.setId(2);
            this.dividerView.setText("");
            this.dividerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.f);
            this.dividerView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            // The empty TextView is forced to 1 dp high, so the text size set above does not make
            // it thicker.
            itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this.context, 1.0F));
            itemParams.addRule(RelativeLayout.BELOW, 1);
            this.layout.addView(this.dividerView, itemParams);

            this.gridView = new DividerGridView(this, this.context);

            LayoutParams gvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            gvParams.addRule(RelativeLayout.BELOW, 2);

            // The column count follows the item count up to three. For example, two items give two
            // columns that split the width, while five items give three columns over two rows.
            if (this.items.size() == 1) {
                this.gridView.setNumColumns(1);
            } else if (this.items.size() == 2) {
                this.gridView.setNumColumns(2);
            } else {
                this.gridView.setNumColumns(3);
            }

            // Stretching the columns makes the cells fill the dialog width, so DividerGridView can
            // work out the column count from the first cell's width.
            this.gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            ShareAdapter adapter = new ShareAdapter(this);
            this.gridView.setAdapter(adapter);
            // The listener gets the same adapter so it can map a tapped position back to its
            // ShareItem.
            this.gridView.setOnItemClickListener(new ItemClickListener(this, adapter));

            this.layout.addView(this.gridView, gvParams);

            setContentView(this.layout);
            //如果没有items就弹一个TextView
        } else {
            // Shown when no share item is available, using the same text colour and size as the
            // title.
            TextView tv = new TextView(this.context);
            int px = DisplayUtils.dpToPx(context, 10.0F);
            tv.setPadding(px, px, px, px);
            tv.setText("错误：当前广告不支持分享");
            tv.setTextColor(Color.parseColor("#4A4A4A"));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);

            android.widget.RelativeLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(itemParams);
            setContentView(tv, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

}
