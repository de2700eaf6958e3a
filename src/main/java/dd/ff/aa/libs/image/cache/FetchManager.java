package dd.ff.aa.libs.image.cache;

import android.content.Context;

import ads.sdk.core.libs.common.secure.ThreadPool;
import dd.ff.aa.libs.core.util.ThreadUtils;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.listener.ImageEventListener;
import dd.ff.aa.libs.image.cache.listener.ResultCallback;
import dd.ff.aa.libs.image.common.ImageBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;

/**
 * The SDK's one downloader. It fetches each enqueued key over HTTP on the shared pool into
 * key.getFile() and tells every registered ImageEventListener: onReady at once, on the caller's
 * thread, when the file already passes the callback's checkFile; otherwise, on the main thread,
 * onStart, onProgress, then onComplete or onFailure. A key whose file is already being fetched
 * is not fetched twice.
 */
public class FetchManager extends ImageBase{
	private static final int BUFFER_SIZE = 8192;
	
	private static FetchManager instance;
	
	private HashSet runningFiles = new HashSet();
	
	public static synchronized FetchManager getInstance(){
		if(instance == null){instance = new FetchManager();}
		return instance;
	}
	
	public void register(ImageEventListener listener){
		this.addListener(listener);
	}
	
	/**
	 * Returns false for a key that is invalid or has no file; true once the key is ready, started
	 * or already running.
	 */
	public boolean enqueue(Context context, final CacheKey key, final ResultCallback callback){
		if(key == null || key.isValid() == false || key.getFile() == null){return false;}
		
		if(callback != null && callback.checkFile(key)){
			this.notifyReady(key);
			return true;
		}
		
		final String path = key.getFile().getAbsolutePath();
		synchronized(this.runningFiles){
			if(this.runningFiles.contains(path)){return true;}
			this.runningFiles.add(path);
		}
		ThreadPool.get().execute(new Runnable(){
			public void run(){
				boolean ok = download(key, callback);
				synchronized(runningFiles){runningFiles.remove(path);}
				post(new Runnable(){
					public void run(){
						List list = getListeners();
						for(int i=0; i<list.size(); i++){
							try{
								ImageEventListener listener = (ImageEventListener)list.get(i);
								if(ok){listener.onComplete(key);}else{listener.onFailure(key);}
							}catch(Throwable tr){}
						}
					}
				});
			}
		});
		return true;
	}
	
	/**
	 * Fetches the key into its file and checks it; a file that fails is removed.
	 */
	private boolean download(final CacheKey key, ResultCallback callback){
		final long startTime = System.currentTimeMillis();
		this.post(new Runnable(){
			public void run(){
				List list = getListeners();
				for(int i=0; i<list.size(); i++){
					try{((ImageEventListener)list.get(i)).onStart(key);}catch(Throwable tr){}
				}
			}
		});
		
		File file = key.getFile();
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try{
			conn = (HttpURLConnection)new URL(key.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if(code >= 200 && code < 300){
				final long length = conn.getContentLength();
				if(length > 0){key.setLength(length);}
				
				File parent = file.getParentFile();
				if(parent != null && parent.exists() == false){parent.mkdirs();}
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[BUFFER_SIZE];
				long read = 0; int n; int lastPercent = -1;
				while((n = in.read(buffer)) > 0){
					out.write(buffer, 0, n);
					read += n;
					int percent = length > 0 ? (int)(read * 100 / length) : 0;
					// One progress event per percent, so the main thread is not flooded.
					if(percent != lastPercent){
						lastPercent = percent;
						this.notifyProgress(key, read, length, percent, System.currentTimeMillis() - startTime);
					}
				}
				out.close(); out = null;
				ok = callback == null || callback.skipCheck(key) || callback.checkFile(key);
			}
		}catch(Throwable tr){
			ok = false;
		}finally{
			try{if(out != null){out.close();}}catch(Throwable tr){}
			try{if(in != null){in.close();}}catch(Throwable tr){}
			try{if(conn != null){conn.disconnect();}}catch(Throwable tr){}
		}
		if(ok == false){
			try{file.delete();}catch(Throwable tr){}
		}
		return ok;
	}
	
	private void notifyReady(CacheKey key){
		List list = this.getListeners();
		for(int i=0; i<list.size(); i++){
			try{((ImageEventListener)list.get(i)).onReady(key);}catch(Throwable tr){}
		}
	}
	
	private void notifyProgress(final CacheKey key, final long bytesRead, final long contentLength, final int progress, final long durationMs){
		this.post(new Runnable(){
			public void run(){
				List list = getListeners();
				for(int i=0; i<list.size(); i++){
					try{((ImageEventListener)list.get(i)).onProgress(key, bytesRead, contentLength, progress, durationMs);}catch(Throwable tr){}
				}
			}
		});
	}
	
	private void post(Runnable runnable){
		ThreadUtils.getInstance().post(runnable);
	}
}
