package dd.ff.aa.libs.adsbase.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;

import com.sdk.core.libs.base.util.DisplayUtils;

/**
 * GridView that draws thin lines between its cells after the children are drawn.
 */
class DividerGridView extends GridView {
    final ShareDialog owner;

    public DividerGridView(final ShareDialog owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //画item之间的分割线
        View childView = getChildAt(0);
        // Nothing to divide before the first cell is there and has a width.
        if (childView == null || childView.getWidth() <= 0) return;
        int w = getWidth();
        int itemWidth = childView.getWidth();
        // Derives the column count from the first cell's width; for example, 300 px / 100 px = 3
        // columns. A cell wider than the grid still makes one column.
        int col = Math.max(1, w / itemWidth);

        int childCount = getChildCount();

        int rows;
        // Rounds up, so 4 cells in 3 columns make 2 rows.
        if (childCount % col == 0) rows = childCount / col;
        else rows = childCount / col + 1;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setStrokeWidth(DisplayUtils.dpToPx(this.owner.context, 1.0F));
        paint.setColor(Color.parseColor("#DDDDDD"));

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            if ((i + 1) % col == 0) {

            } else {
                //不是每行最后一个就画竖线
                canvas.drawLine(view.getRight(), view.getTop() + (int)(view.getHeight() * 0.2), view.getRight(), view.getBottom() - (int)(view.getHeight() * 0.2), paint);
            }

            // Cells in the last row get no bottom line. With 3 columns and 2 rows, only i + 1 ≤ 3
            // draws one.
            if (i + 1 <= (rows - 1) * col) {
                canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
            }

        }

    }
}
