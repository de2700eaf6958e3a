package com.sdk.core.libs.base.util;

import android.content.Context;

import com.adsdk.core.libs.common.util.ScreenMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Converts with the density ScreenMetrics keeps for this context.
     */
    public static int dpToPx(Context context, float dp) {
        return ScreenMetrics.get(context).dpToPx(dp);
    }
}
