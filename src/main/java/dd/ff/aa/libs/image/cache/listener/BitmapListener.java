package dd.ff.aa.libs.image.cache.listener;

import android.graphics.Bitmap;

/**
 * Hears a BitmapCache's results, by the url the caller asked for.
 */
public interface BitmapListener{
	void onBitmapLoaded(String url, Bitmap bitmap);
	void onBitmapFailed(String url);
	void onBitmapCancelled(String url);
}
