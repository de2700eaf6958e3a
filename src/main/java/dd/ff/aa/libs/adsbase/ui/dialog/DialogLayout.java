/*
 * Relative layout that asks its owning WebDialog to resize the window after each layout pass, so
 * the window follows any change in the ad size.
 */
package dd.ff.aa.libs.adsbase.ui.dialog;

import android.content.Context;
import android.os.Parcelable;
import android.widget.RelativeLayout;

class DialogLayout extends RelativeLayout {

	private WebDialog dialog;

	DialogLayout(Context context, WebDialog webDialog) {
		super(context);
		this.dialog = webDialog;
	}

	/**
	 * 当布局设置位置时，调整窗体的大小.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs after super.onLayout so the children are already placed. updateWindowSize does
		// nothing when the size is unchanged.
		dialog.updateWindowSize();
	}

	/**
	 * 测量布局的大小.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

}
