package dd.ff.aa.libs.adsbase.cache;

import android.content.Context;
import android.graphics.Bitmap;

import dd.ff.aa.libs.image.cache.BitmapCache;
import dd.ff.aa.libs.image.cache.directory.CacheDirectory;
import dd.ff.aa.libs.image.cache.listener.BitmapListener;

import java.io.File;

/**
 * The SDK's bitmap cache: one BitmapCache over a folder of the app's cache dir.
 */
public class SecondaryCache extends BitmapCache{
	private static final String FOLDER = "bitmaps";
	
	private static SecondaryCache instance;
	
	private SecondaryCache(Context context, CacheDirectory cacheDirectory){
		super(context, cacheDirectory);
	}
	
	/**
	 * Created once on the application context, so it outlives any activity. Later calls ignore the
	 * context they pass.
	 */
	public static synchronized SecondaryCache getInstance(Context context){
		if(instance == null){
			Context app = context.getApplicationContext();
			// Bitmaps are kept under cacheDir/bitmaps.
			instance = new SecondaryCache(app, new CacheDirectory(new File(app.getCacheDir(), FOLDER)));
		}
		return instance;
	}
	
	/**
	 * The bitmap already in memory for the url, or null; never starts a load.
	 */
	public Bitmap getCachedBitmap(String url){
		return this.peekBitmap(url);
	}
	
	/**
	 * Starts a load; the listeners hear the result even when the bitmap is already cached.
	 */
	public void loadBitmap(String url){
		this.preload(url);
	}
	
	public void setListener(BitmapListener listener){
		this.addListener(listener);
	}
}
