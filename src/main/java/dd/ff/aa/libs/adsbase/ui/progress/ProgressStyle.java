/*
 * Mutable style holder for a LoadingBar's spinner: radius, colour, indicator drawable, gravity and
 * background colour. Its setters return this so calls can chain.
 */
package dd.ff.aa.libs.adsbase.ui.progress;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

class ProgressStyle {
	private LoadingBar owner;

	// 半径
	private float radius = -1;

	// 颜色
	private int color = Color.WHITE;

	private Drawable indicator; // 自定义指示符

	private int gravity = Gravity.NO_GRAVITY;

	/**
	 * Defaults to the same translucent black, alpha 150, that LoadingBar paints as its background.
	 */
	private int backgroundColor = Color.argb(150, 0, 0, 0);

	ProgressStyle(LoadingBar owner) {
		this.owner = owner;
	}

	public ProgressStyle setColor(int color) {
		this.color = color;
		return this;
	}

	public ProgressStyle setRadius(float radius) {
		this.radius = radius;
		return this;
	}

	public ProgressStyle setIndicator(Drawable indicator) {
		this.indicator = indicator;
		return this;
	}

	public ProgressStyle setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}
}
