package app.ads.sdk.libs.common.download.listener;

import dd.ff.aa.libs.image.cache.entry.CacheKey;

/**
 * Hears what happens to the downloads of an AbstractFileCache, and the events its owner passes on.
 */
public interface DownloadListener {

    /**
     * The event codes belong to the owner. This interface defines none.
     */
    void onEvent(int event);

    /**
     * @param bytesRead bytes written so far
     * @param contentLength the whole length, or a value &lt;= 0 when unknown
     * @param percent 0..100
     * @param speed bytes per second
     */
    void onDownloadProgress(CacheKey key, long bytesRead, long contentLength, int percent, long speed);

    void onDownloadAdded(CacheKey key);

    void onDownloadStarted(CacheKey key);

    /**
     * Also called for a file that was already downloaded.
     */
    void onDownloadCompleted(CacheKey key);

    void onDownloadFailed(CacheKey key);

    void onDownloadStopped(CacheKey key);
}
