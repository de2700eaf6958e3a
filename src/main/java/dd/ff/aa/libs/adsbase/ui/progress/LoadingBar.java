/*
 * Compact loading indicator: a horizontal row with a small indeterminate spinner and a white 12 sp
 * message on a translucent black rounded background. setMessage shows or hides the text and keeps
 * the spinner visible. The constructor also fills a ProgressStyle with the spinner drawable, white
 * colour and radius 12.
 */
package dd.ff.aa.libs.adsbase.ui.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adsdk.core.libs.common.util.ScreenMetrics;

class LoadingBar extends LinearLayout {

	/**
	 * 消息Text.
	 */
	private TextView messageView;

	// 进度条
	private ProgressBar progressBar;

	private ProgressStyle style;

	LoadingBar(Context context) {
		super(context);

		ScreenMetrics sm = ScreenMetrics.get(context);
		int padding = sm.dpToPx(8);
		ShapeDrawable drawable = null;
		// 5 dp radius on all four corners. Each corner takes an x and a y radius, hence eight
		// values.
		float radius = sm.dpToPx(5);

		float[] values = { radius, radius, radius, radius, radius, radius, radius, radius };

		RoundRectShape shape = new RoundRectShape(values, null, null);

		drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(Color.argb(150, 0, 0, 0));

		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(padding, padding, padding, padding);
		setBackgroundDrawable(drawable);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		// The spinner and the text share one params object, so both get 3 dp margins and centre
		// gravity.
		int offset = sm.dpToPx(3);
		p.setMargins(offset, offset, offset, offset);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);

		progressBar.setIndeterminate(true);

		// Add the progress bar.
		addView(progressBar, p);

		// 创建Text.
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(12);
		addView(messageView, p);

		style = new ProgressStyle(this);

		style.setGravity(Gravity.NO_GRAVITY);
		style.setIndicator(progressBar.getIndeterminateDrawable());
		style.setColor(Color.WHITE);
		style.setRadius(12f);
	}

	/**
	 * 设置显示的消息内容.
	 *
	 * @param message
	 */
	void setMessage(String message) {
		try {
			// A null message hides the label, so the bar shrinks to the spinner. Any non-null
			// message, even an empty one, shows the label. Errors are swallowed.
			if (message == null) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.VISIBLE);
			}
			messageView.setText(message);
			progressBar.setVisibility(View.VISIBLE);
		} catch (Throwable t) {
		}
	}
}
