package dd.ff.aa.libs.image.cache;

import android.content.Context;

import dd.ff.aa.libs.image.cache.directory.CacheDirectory;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.listener.ImageEventListener;
import dd.ff.aa.libs.image.cache.listener.ResultCallback;
import dd.ff.aa.libs.image.common.ImageBase;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

/**
 * Forwards fetch events to hooks and listeners, but only for keys accepted through addRequest.
 */
public abstract class RequestDispatcher extends ImageBase implements ResultCallback, ImageEventListener{
	private Context appContext;
	private CacheDirectory cacheDirectory;
	private HashSet pendingKeys;
	
	public RequestDispatcher(Context context, CacheDirectory cacheDirectory){
		try{
			if(context == null){throw new IllegalArgumentException("context is null");}
			appContext = context.getApplicationContext();
			if(cacheDirectory == null){throw new IOException("Cache Directory is null");}
			this.cacheDirectory = cacheDirectory;
			pendingKeys = new HashSet();
			FetchManager.getInstance().register(this);
		}catch(Throwable tr){
			throw sneakyThrow(tr);
		}
	}
	
	public boolean addRequest(String url){
		try{
			CacheKey key = new CacheKey(url);
			if(key.isValid() == false){return false;}
			key.setFile(this.cacheDirectory.fileFor(key.getFileName()));
			if(FetchManager.getInstance().enqueue(this.appContext, key, this) == false){return false;}
			// The key is tracked only after enqueue accepts it, so events fired during enqueue are
			// ignored.
			pendingKeys.add(key); return true;
		}catch(Throwable tr){}
		return false;
	}
	
	/**
	 * Start, stop and progress leave the key tracked; the terminal events below remove it.
	 */
	@Override
	public void onStart(CacheKey key) {
		try{
			try{
				if(key == null){return;}
				if(pendingKeys.contains(key) == false){return;}
			}catch(Throwable tr){}
			
			this.hookLoadSuccess(key);
			
			List list = this.getListeners(); ImageEventListener listener;
			if(list != null && list.size() > 0){
				for(int i=0; i<list.size(); i++){
					try{
						listener = (ImageEventListener)list.get(i);
		        		listener.onStart(key);
		        	}catch(Throwable tr){}
	        	}
	        }
		}catch(Throwable tr){}
	}
	
	@Override
	public void onStop(CacheKey key) {
		try{
			try{
				if(key == null){return;}
				if(pendingKeys.contains(key) == false){return;}
			}catch(Throwable tr){}
			
			this.hookLoadFailure(key);
			
			List list = this.getListeners(); ImageEventListener listener;
			if(list != null && list.size() > 0){
				for(int i=0; i<list.size(); i++){
					try{
						listener = (ImageEventListener)list.get(i);
		        		listener.onStop(key);
		        	}catch(Throwable tr){}
	        	}
	        }
		}catch(Throwable tr){}
	}
	
	@Override
	public void onProgress(CacheKey key, long bytesRead, long contentLength, int progress, long durationMs) {
		try{
			try{
				if(key == null){return;}
				if(pendingKeys.contains(key) == false){return;}
			}catch(Throwable tr){}
			
			this.hookProgress(key, bytesRead, contentLength, progress, durationMs);
			
			List list = this.getListeners(); ImageEventListener listener;
			if(list != null && list.size() > 0){
				for(int i=0; i<list.size(); i++){
					try{
						listener = (ImageEventListener)list.get(i);
		        		listener.onProgress(key, bytesRead, contentLength, progress, durationMs);
		        	}catch(Throwable tr){}
	        	}
	        }
		}catch(Throwable tr){}
	}
	
	@Override
	public void onReady(CacheKey key) {
		try{
			// untrack removes the key, so each key gets at most one of ready, complete, failure
			// or cancel.
			if(this.untrack(key) == false){return;}
			
			this.hookReady(key);
			
			List list = this.getListeners(); ImageEventListener listener;
			if(list != null && list.size() > 0){
				for(int i=0; i<list.size(); i++){
					try{
						listener = (ImageEventListener)list.get(i);
		        		listener.onReady(key);
		        	}catch(Throwable tr){}
	        	}
	        }
		}catch(Throwable tr){}
	}
	
	@Override
	public void onComplete(CacheKey key) {
		try{
			if(this.untrack(key) == false){return;}
			
			this.hookFinish(key);
			
			List list = this.getListeners(); ImageEventListener listener;
			if(list != null && list.size() > 0){
				for(int i=0; i<list.size(); i++){
					try{
						listener = (ImageEventListener)list.get(i);
		        		listener.onComplete(key);
		        	}catch(Throwable tr){}
	        	}
	        }
		}catch(Throwable tr){}
	}
	
	@Override
	public void onFailure(CacheKey key) {
		try{
			if(this.untrack(key) == false){return;}
			
			this.hookRemove(key);
			
			List list = this.getListeners(); ImageEventListener listener;
			if(list != null && list.size() > 0){
				for(int i=0; i<list.size(); i++){
					try{
						listener = (ImageEventListener)list.get(i);
		        		listener.onFailure(key);
		        	}catch(Throwable tr){}
	        	}
	        }
		}catch(Throwable tr){}
	}
	
	/**
	 * This method does not check the list for null, unlike its siblings.
	 */
	@Override
	public void onCancel(CacheKey key) {
		try{
			if(this.untrack(key) == false){return;}
			
			this.hookError(key);
			
			List list = this.getListeners(); ImageEventListener listener;
			for(int i=0; i<list.size(); i++){
				try{
					listener = (ImageEventListener)list.get(i);
					listener.onCancel(key);
				}catch(Throwable tr){}
			}
		}catch(Throwable tr){}
	}
	
	/**
	 * Untracks the key; returns true only on the first call for a tracked key.
	 */
	private boolean untrack(CacheKey key){
		try{
			if(key == null){return false;}
			if(pendingKeys.contains(key) == false){return false;}
			pendingKeys.remove(key);
			return true;
		}catch(Throwable tr){}
		return false;
	}

	protected abstract void hookLoadFailure(CacheKey key);
	protected abstract void hookLoadSuccess(CacheKey key);
	protected abstract void hookError(CacheKey key);
	protected abstract void hookRemove(CacheKey key);
	protected abstract void hookFinish(CacheKey key);
	protected abstract void hookProgress(CacheKey key, long bytesRead, long contentLength, int progress, long durationMs);
	protected abstract void hookReady(CacheKey key);
	
	// rethrows any throwable, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
