package dd.ff.aa.libs.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dd.ff.aa.libs.image.cache.directory.CacheDirectory;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.listener.BitmapListener;
import dd.ff.aa.libs.image.cache.listener.ImageEventListener;
import dd.ff.aa.libs.image.cache.listener.ResultCallback;
import dd.ff.aa.libs.image.common.ImageBase;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps decoded bitmaps behind soft references keyed by CacheKey, and only announces fetch results
 * for keys it asked to load itself.
 */
public abstract class BitmapCache extends ImageBase implements ResultCallback, ImageEventListener{
	private Context appContext;
	private CacheDirectory cacheDirectory;
	private HashMap memoryCache;
	private HashSet pendingKeys;
	
	/**
	 * A null context or directory is rethrown unchanged from the constructor, the directory case
	 * as a checked IOException.
	 */
	public BitmapCache(Context context, CacheDirectory cacheDirectory){
		try{
			if(context == null){throw new IllegalArgumentException("context is null");}
			appContext = context.getApplicationContext();
			if(cacheDirectory == null){throw new IOException("Cache Directory is null");}
			this.cacheDirectory = cacheDirectory;
			memoryCache = new HashMap();
			pendingKeys = new HashSet();
			// Registration happens last, so callbacks never see a half-built cache.
			FetchManager.getInstance().register(this);
		}catch(Throwable tr){
			throw sneakyThrow(tr);
		}
	}
	
	/**
	 * Returns a cached bitmap at once; on a miss it starts a load and returns null, and listeners
	 * get the bitmap later.
	 */
	public Bitmap getBitmap(String url){
		try{
			CacheKey key = new CacheKey(url);
			if(key.isValid() == false){return null;}
			Bitmap bitmap = getCachedBitmap(key);
			if(bitmap != null){return bitmap;}
			this.requestLoad(key);
			return null;
		}catch(Throwable tr){}
		return null;
	}
	
	/**
	 * Fetches the file without adding the key to pendingKeys, so the bitmap callbacks ignore this
	 * download.
	 */
	public void requestDownload(String url){
		try{
			CacheKey key = new CacheKey(url);
			if(key.isValid() == false){return;}
			key.setFile(this.cacheDirectory.fileFor(key.getFileName()));
			FetchManager.getInstance().enqueue(this.appContext, key, this);
		}catch(Throwable tr){}
	}
	
	public void preload(String url){
		try{
			CacheKey key = new CacheKey(url);
			if(key.isValid() == false){return;}
			this.requestLoad(key);
		}catch(Throwable tr){}
	}
	
	/**
	 * Like getBitmap but never starts a load.
	 */
	public Bitmap peekBitmap(String url){
		try{
			CacheKey key = new CacheKey(url);
			if(key.isValid() == false){return null;}
			Bitmap bitmap = getCachedBitmap(key);
			if(bitmap == null){return null;}
			return bitmap;
		}catch(Throwable tr){}
		return null;
	}
	
	/**
	 * Recycles every bitmap still reachable, so callers must drop any bitmap they got from this
	 * cache before calling it. Returns false only if clearing throws.
	 */
	public boolean clearBitmaps(){
		synchronized(this){
			if(this.memoryCache != null){
				try{
					Iterator iter = this.memoryCache.entrySet().iterator();
					Map.Entry entry;
					SoftReference ref; Bitmap bitmap;
					for(; iter.hasNext();){
						entry = (Map.Entry)iter.next();
						if(entry != null){
							ref = (SoftReference)entry.getValue();
							if(ref != null){
								bitmap = (Bitmap)ref.get();
								if(bitmap != null){
									if(!bitmap.isRecycled()){
										bitmap.recycle();
										bitmap = null;
									}
								}
							}
						}
					}
					this.memoryCache.clear(); return true;
				}catch(Exception ex){}
			}else{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final void onStart(CacheKey key) {
		
	}
	
	@Override
	public final void onStop(CacheKey key) {
		
	}
	
	
	@Override
	public void onReady(CacheKey key) {
		this.onComplete(key);
	}
	
	/**
	 * Serves keys still in pendingKeys; they are never removed here, so a later completion for the
	 * same key notifies listeners again.
	 */
	@Override
	public final void onComplete(CacheKey key) {
		try{
			try{
				if(key == null){return;}
				if(pendingKeys.contains(key) == false){return;}
			}catch(Throwable tr){}
			
			Bitmap bitmap = null;
			
			// A bitmap already in memory is reused rather than decoded from disk again.
			try{bitmap = this.getCachedBitmap(key);}catch(Throwable tr){}
			
			if(bitmap == null){
				try{
					bitmap = this.decodeFile(key.getFile());
					this.putBitmap(key, bitmap);
				}catch(Throwable tr){}
			}
			
			// A file that cannot be decoded ends silently, with no failure callback.
			if(bitmap == null){return;}
			
			List list = this.getListeners(); BitmapListener listener;
			for(int i=0; i<list.size(); i++){
				try{
					listener = (BitmapListener)list.get(i);
					listener.onBitmapLoaded(key.getSource(), bitmap);
				}catch(Throwable tr){}
			}
		}catch(Throwable tr){}
	}
	
	@Override
	public final void onFailure(CacheKey key) {
		try{
			try{
				if(key == null){return;}
				if(pendingKeys.contains(key) == false){return;}
			}catch(Throwable tr){}
			
			List list = this.getListeners(); BitmapListener listener;
			for(int i=0; i<list.size(); i++){
				try{
					listener = (BitmapListener)list.get(i);
					listener.onBitmapFailed(key.getSource());
				}catch(Throwable tr){}
			}
		}catch(Throwable tr){}
	}

	@Override
	public final void onCancel(CacheKey key) {
		try{
			try{
				if(key == null){return;}
				if(pendingKeys.contains(key) == false){return;}
			}catch(Throwable tr){}
			
			List list = this.getListeners(); BitmapListener listener;
			for(int i=0; i<list.size(); i++){
				try{
					listener = (BitmapListener)list.get(i);
					listener.onBitmapCancelled(key.getSource());
				}catch(Throwable tr){}
			}
		}catch(Throwable tr){}
	}
	
	@Override
	public final void onProgress(CacheKey key, long bytesRead, long contentLength, int progress, long durationMs) {
	}

	/**
	 * Decodes the file to test it and caches the result, so a successful check also fills the
	 * memory cache.
	 */
	@Override
	public boolean checkFile(CacheKey key) {
		boolean decoded = false;
		try{
			Bitmap bitmap = this.decodeFile(key.getFile());
			decoded = bitmap != null;
			this.putBitmap(key, bitmap);
		}catch(Throwable tr){}
		return decoded;
	}
	
	@Override
	public boolean skipCheck(CacheKey key) {
		return false;
	}
	
	/**
	 * Dead entries, whether collected or recycled, are removed when they are found.
	 */
	protected Bitmap getCachedBitmap(CacheKey key){
		try{
			if(this.memoryCache.containsKey(key)){
				SoftReference ref = (SoftReference)this.memoryCache.get(key);
				Bitmap bitmap;
				if(ref != null){
					bitmap = (Bitmap)ref.get();
					if(bitmap != null){
						if(!bitmap.isRecycled()){return bitmap;}
					}
				}
				this.memoryCache.remove(key);
			}
			return null;
		}catch(Throwable tr){}
		return null;
	}
	
	/**
	 * The key is added before enqueue so that a callback fired during enqueue still finds it; it
	 * is taken out again if enqueue refuses.
	 */
	protected void requestLoad(CacheKey key){
		try{
			key.setFile(this.cacheDirectory.fileFor(key.getFileName()));
			pendingKeys.add(key);
			if(FetchManager.getInstance().enqueue(this.appContext, key, this) == false){
				pendingKeys.remove(key);
			}
		}catch(Throwable tr){}
	}
	
	protected Bitmap decodeFile(File file){
		try{
			if(file == null){return null;}
			if(file.exists() == false){return null;}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if(bitmap == null){return null;}
			if(bitmap.isRecycled()){return null;}
			return bitmap;
		}catch(Throwable tr){}
		return null;
	}
	
	/**
	 * Returns whether a live bitmap was already cached when bitmap is null or recycled; otherwise
	 * returns whether put replaced a mapping.
	 */
	protected boolean putBitmap(CacheKey key, Bitmap bitmap){
		try{
			boolean wasCached = this.getCachedBitmap(key) != null;
			if(bitmap == null){return wasCached;}
			if(bitmap.isRecycled()){return wasCached;}
			return this.memoryCache.put(key, new SoftReference(bitmap)) != null;
		}catch(Throwable tr){}
		return false;
	}
	
	// rethrows any throwable, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
