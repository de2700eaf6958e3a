package com.adsdk.core.libs.adsbase.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.core.libs.adsbase.res.Strings;
import com.adsdk.core.libs.common.util.ScreenMetrics;

/**
 * Title bar of a web dialog: back (when supported), the title, the points area (balance and unit)
 * and refresh, in one row.
 */
public class TitleBar extends LinearLayout {

    private TextView titleView, pointsView, unitView;

    private LinearLayout pointsLayout;

    public TitleBar(Context context, CharSequence title, final TitleBarListener listener, boolean supportBack) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Opaque blue by default. setTitleBackgroundColor replaces it.
        setBackgroundColor(Color.parseColor("#ff3d7bd6"));

        // 8 dp. At density 2.0 this is 16 px.
        int offset = ScreenMetrics.get(context).dpToPx(8);
        setPadding(offset, offset, offset, offset);

        // 返回
        if (supportBack) {
            // Without back support no view is added here, and the title becomes the first child.
            TextView back = createText(context, Strings.backText());
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackClick();
                }
            });
            addView(back);
        }

        // 标题
        titleView = createText(context, title);
        titleView.setSingleLine(true);
        titleView.setPadding(offset, 0, offset, 0);
        // Width 0 with weight 1 lets the title fill whatever the other views leave, so a long
        // title stops at the points area.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // 积分
        pointsLayout = new LinearLayout(context);
        // The balance starts empty until setPoints fills it.
        pointsView = createText(context, null);
        unitView = createText(context, Strings.pointsUnitText());
        pointsLayout.addView(pointsView);
        pointsLayout.addView(unitView);
        pointsLayout.setPadding(0, 0, offset, 0);
        // Add order is screen order: back, title, points, refresh.
        addView(pointsLayout);

        // 刷新
        TextView refresh = createText(context, Strings.refreshText());
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefreshClick();
            }
        });
        addView(refresh);
    }

    private static TextView createText(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPoints(String points) {
        pointsView.setText(points);
    }

    public void setPointsUnit(CharSequence pointsUnit) {
        unitView.setText(pointsUnit);
    }

    /**
     * Hides or shows the balance and its unit together.
     */
    public void setPointsLayoutVisibility(int visibility) {
        pointsLayout.setVisibility(visibility);
    }
}
