/*
 * Image view that shows a bitmap loaded from a file path, falling back to a resource image when
 * loading throws, and scales the image to fit inside the view.
 */
package ads.sdk.libs.ui;

import android.content.Context;
import android.widget.ImageView;

import dd.ff.aa.libs.core.util.BitmapUtils;

public class FallbackImageView extends ImageView {
    public FallbackImageView(Context context, String imgFile, int fallbackResId) {
        super(context);
        try {
            this.setImageBitmap(BitmapUtils.loadBitmap(imgFile));
        } catch (Throwable ignored) {
            this.setImageResource(fallbackResId);
        }
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
