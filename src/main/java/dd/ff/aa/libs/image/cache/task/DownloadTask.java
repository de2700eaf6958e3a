package dd.ff.aa.libs.image.cache.task;

import android.content.Context;

import dd.ff.aa.libs.core.util.ThreadUtils;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.listener.TaskCallback;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds where a url with a query or fragment really leads by following its redirects, and hands
 * the key of that final url to its TaskCallback. The callbacks run on the main thread.
 */
public class DownloadTask implements Runnable{
	/**
	 * Up to 10 redirects are followed: the loop makes at most 11 requests.
	 */
	private static final int MAX_REDIRECTS = 10;
	
	private Context context;
	private TaskCallback callback;
	private String url;
	private String checksum;
	private boolean started;
	
	public DownloadTask(Context context, TaskCallback callback, String url, String checksum){
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.checksum = checksum;
	}
	
	public void markStarted(){
		this.started = true;
	}
	
	@Override
	public void run(){
		String target = null;
		// Any failure, such as a null or malformed url or a timeout, leaves target null and ends
		// in onTaskFailed.
		try{target = this.resolve(this.url);}catch(Throwable tr){}
		
		final CacheKey key = new CacheKey(target, this.checksum);
		final String finalUrl = target;
		if(target != null && key.isValid()){
			this.post(new Runnable(){
				public void run(){callback.onResolved(DownloadTask.this, key, url, finalUrl, checksum);}
			});
		}else{
			// The failure key uses the url the task was given, so the caller can match it to its
			// request.
			final CacheKey failed = new CacheKey(this.url, this.checksum);
			this.post(new Runnable(){
				public void run(){callback.onTaskFailed(DownloadTask.this, failed);}
			});
		}
		// Posted last, so it comes after onResolved or onTaskFailed.
		this.post(new Runnable(){
			public void run(){callback.onTaskEnded(DownloadTask.this);}
		});
	}
	
	/**
	 * Requests the url without following redirects itself and walks the Location headers; the
	 * first url that answers with no redirect is the result.
	 */
	private String resolve(String start) throws Exception{
		String current = start.trim();
		for(int i=0; i<=MAX_REDIRECTS; i++){
			HttpURLConnection conn = (HttpURLConnection)new URL(current).openConnection();
			try{
				// Redirects are walked by hand so each Location is resolved against the current
				// url and counted.
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				int code = conn.getResponseCode();
				String location = conn.getHeaderField("Location");
				// A 3xx without Location is taken as final, as is any non-3xx code, errors
				// included: a 404 returns that url.
				if(code < 300 || code >= 400 || location == null){return current;}
				current = new URL(new URL(current), location).toString();
			}finally{
				// Each hop's connection is closed before the next opens, even when returning from
				// inside try.
				conn.disconnect();
			}
		}
		// More than 10 redirects give null, which run reports as a failure.
		return null;
	}
	
	private void post(Runnable runnable){
		ThreadUtils.getInstance().post(runnable);
	}
}
