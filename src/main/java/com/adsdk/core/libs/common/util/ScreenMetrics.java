package com.adsdk.core.libs.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density.
 */
public final class ScreenMetrics {
    private final DisplayMetrics metrics;

    private ScreenMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public static ScreenMetrics get(Context context) {
        // Sizes are in pixels for the current orientation.
        return new ScreenMetrics(context.getResources().getDisplayMetrics());
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public float getDensity() {
        return metrics.density;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 rounds to nearest. 5 dp at density 1.5 is 7.5, which gives 8 px.
        return (int) (dp * metrics.density + 0.5f);
    }
}
