package dd.ff.aa.libs.image.cache;

import android.content.Context;
import android.net.Uri;

import dd.ff.aa.libs.image.cache.directory.CacheDirectory;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.listener.ImageEventListener;
import dd.ff.aa.libs.image.cache.listener.ResultCallback;
import dd.ff.aa.libs.image.cache.listener.TaskCallback;
import dd.ff.aa.libs.image.cache.store.CacheStore;
import dd.ff.aa.libs.image.cache.task.DownloadTask;
import dd.ff.aa.libs.image.common.ImageBase;
import dd.ff.aa.libs.core.hash.FileVerifier;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Loads image files to disk, either directly through FetchManager or through a DownloadTask for
 * urls that must be resolved first.
 */
public abstract class FileImageLoader extends ImageBase implements ResultCallback, ImageEventListener, TaskCallback{
	protected Context context;
	private HashMap keyedEntries;
	private HashSet runningTasks;
	private HashSet trackedKeys;
	
	public Context getContext(){return this.context;}
	
	public FileImageLoader(Context context){
		this.context = context.getApplicationContext();
		this.keyedEntries = new HashMap();
		this.runningTasks = new HashSet();
		this.trackedKeys = new HashSet();
		FetchManager.getInstance().register(this);
	}
	
	public boolean load(String url){
		return this.loadWithChecksum(url, null);
	}
	
	/**
	 * One request per trimmed url: a url already in keyedEntries reports true without enqueuing
	 * again.
	 */
	public boolean loadWithChecksum(String url, String checksum){
		try{
			if(url == null){return false;}
			url = url.trim();
			if(url.length() <= 0){return false;}
			if(this.keyedEntries.containsKey(url)){return true;}
			
			// Static remote urls are enqueued now; the rest go to a DownloadTask, which reports
			// through onResolved or onTaskFailed.
			if(this.isDynamicUrl(url) == false){
				CacheKey key = new CacheKey(url, checksum);
				key.setFile(this.getFile(key, null));
				if(FetchManager.getInstance().enqueue(this.context, key, this)){
					this.trackedKeys.add(key);
					this.keyedEntries.put(url, key);
					return true;
				}
			}else{
				try{
					DownloadTask task = new DownloadTask(this.context, this, url, checksum);
					this.runningTasks.add(task);
					try{
						new Thread(task).start();
					}catch(Throwable tr){}
					// Returns true even if the thread failed to start, so such a task then stays
					// in runningTasks.
					task.markStarted();
					return true;
				}catch(Throwable tr){}
			}
		}catch(Throwable tr){}
		return false;
	}
	
	protected File getFile(CacheKey key, String checksum){
		try{
			return this.getCacheDirectory(key).fileFor(this.getStore().nameFor(key, checksum));
		}catch(Throwable tr){}
		return null;
	}
	
	/**
	 * Any fragment or query, a url that is not remote, or a parse error counts as dynamic.
	 */
	protected boolean isDynamicUrl(String url){
		try{
			Uri uri = Uri.parse(url);
			if(uri.getFragment() != null || uri.getQuery() != null){return true;}
			if(this.isRemoteUrl(url) == false){return true;}
			return false;
		}catch(Throwable tr){}
		return true;
	}
	
	@Override
	public boolean checkFile(CacheKey key) {
		try{
			if(key == null){return false;}
			if(key.getFile() == null){return false;}
			if(key.getFile().exists() == false){return false;}
			// A checksum decides validity when present; otherwise the file must match a known
			// positive length.
			if(key.getChecksum() != null){
				return FileVerifier.verify(key.getFile(), key.getChecksum());
			}else{
				if(key.getLength() <= 0L){return false;}
				return key.getLength() == key.getFile().length();
			}
		}catch(Throwable tr){}
		return false;
	}

	/**
	 * Check is skipped only when there is no checksum and the expected length is unknown, zero or
	 * less.
	 */
	@Override
	public boolean skipCheck(CacheKey key) {
		try{
			if(key == null){return false;}
			if(key.getChecksum() != null){return false;}
			if(key.getLength() <= 0L){return true;}
			return false;
		}catch(Throwable tr){}
		return true;
	}
	
	/**
	 * Untracks by both url and key; returns true if either map held it, which the terminal events
	 * use so that each fires once.
	 */
	public boolean forget(CacheKey key){
		boolean tracked = false;
		try{
			if(key == null){return tracked;}
			
			if(keyedEntries.containsKey(key.getUrl())){
				tracked = true;
				keyedEntries.remove(key.getUrl());
			}
			
			if(this.trackedKeys.contains(key)){
				tracked = true;
				this.trackedKeys.remove(key);
			}
		}catch(Throwable tr){}
		return tracked;
	}
	
	@Override
	public final void onStart(CacheKey key) {
		try{
			if(key == null){return;}
			if(this.trackedKeys.contains(key) == false){return;}
		}catch(Throwable tr){}
		
		try{this.handleLoadSuccess(key);}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchLoadSuccess(object, key);}
			}catch(Throwable tr){}
		}
	}
	
	@Override
	public final void onStop(CacheKey key) {
		try{
			if(key == null){return;}
			if(this.trackedKeys.contains(key) == false){return;}
		}catch(Throwable tr){}
		
		try{this.handleLoadFailure(key);}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchLoadFailure(object, key);}
			}catch(Throwable tr){}
		}
	}
	
	@Override
	public final void onComplete(CacheKey key) {
		// Terminal events return early for keys that are no longer tracked, so repeats are
		// dropped.
		if(this.forget(key) == false){return;}
		
		try{this.handleFinish(key);}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchFinish(object, key);}
			}catch(Throwable tr){}
		}
	}

	@Override
	public final void onFailure(CacheKey key) {
		if(this.forget(key) == false){return;}
		
		try{this.handleRemove(key);}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchRemove(object, key);}
			}catch(Throwable tr){}
		}
	}

	@Override
	public final void onCancel(CacheKey key) {
		if(this.forget(key) == false){return;}
		
		try{this.handleError(key);}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchError(object, key);}
			}catch(Throwable tr){}
		}
	}
	
	@Override
	public final void onReady(CacheKey key) {
		if(this.forget(key) == false){return;}
		
		try{this.handleReady(key);}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchReady(object, key);}
			}catch(Throwable tr){}
		}
	}
	
	@Override
	public final void onProgress(CacheKey key, long bytesRead, long contentLength, int progress, long durationMs) {
		try{
			if(key == null){return;}
			if(this.trackedKeys.contains(key) == false){return;}
		}catch(Throwable tr){}
		
		List list = this.getListeners(); Object object;
		for(int i=0; i<list.size(); i++){
			try{
				object = list.get(i);
				if(object != null){this.dispatchProgress(object, key, bytesRead, contentLength, progress, durationMs);}
			}catch(Throwable tr){}
		}
	}

	/**
	 * The resolved key goes through the same tracking as a direct load; the task is dropped from
	 * runningTasks whether or not enqueue succeeds.
	 */
	@Override
	public final void onResolved(DownloadTask task, CacheKey key, String route, String url, String checksum) {
		try{
			if(key != null){
				if(key.isValid()){
					// The resolved url is passed as the checksum argument of getFile, which
					// ignores it here.
					key.setFile(this.getFile(key, url));
					if(FetchManager.getInstance().enqueue(this.context, key, this)){
						this.trackedKeys.add(key);
						this.keyedEntries.put(key.getUrl(), key);
					}
				}
			}
		}catch(Throwable tr){}
		this.runningTasks.remove(task);
	}

	@Override
	public void onTaskFailed(DownloadTask task, CacheKey key) {
		if(this.runningTasks == null){return;}
		if(task == null){return;}
		this.runningTasks.remove(task);
		// Reported through onFailure, which only acts on tracked keys; a task that failed before
		// onResolved never tracked its key, so it is tracked here.
		try{this.trackedKeys.add(key); this.onFailure(key);}catch(Throwable tr){}
	}

	@Override
	public void onTaskEnded(DownloadTask task) {
		if(this.runningTasks == null){return;}
		if(task == null){return;}
		this.runningTasks.remove(task);
	}
	
	protected abstract CacheStore getStore();
	protected abstract CacheDirectory getCacheDirectory(CacheKey key);
	protected abstract boolean isRemoteUrl(String url);
	
	protected abstract void handleLoadSuccess(CacheKey key);
	protected abstract void handleLoadFailure(CacheKey key);
	protected abstract void handleFinish(CacheKey key);
	protected abstract void handleRemove(CacheKey key);
	protected abstract void handleError(CacheKey key);
	protected abstract void handleReady(CacheKey key);
	
	protected abstract void dispatchLoadSuccess(Object target, CacheKey key);
	protected abstract void dispatchLoadFailure(Object target, CacheKey key);
	protected abstract void dispatchFinish(Object target, CacheKey key);
	protected abstract void dispatchRemove(Object target, CacheKey key);
	protected abstract void dispatchError(Object target, CacheKey key);
	protected abstract void dispatchReady(Object target, CacheKey key);
	protected abstract void dispatchProgress(Object target, CacheKey key, long bytesRead, long contentLength, int progress, long durationMs);
}
