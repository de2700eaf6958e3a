package dd.ff.aa.libs.adsbase.downloadui;

import app.ads.sdk.libs.common.download.listener.DownloadListener;

/**
 * Delivers one onEvent call to one listener on the thread ThreadUtils posts to.
 */
class DownloadTaskRunnable implements Runnable {

    final DownloadController owner;

    final DownloadListener item;

    final int eventId;

    DownloadTaskRunnable(DownloadController controller, DownloadListener paramCacheTaskItem, int k) {
        this.owner = controller;
        this.item = paramCacheTaskItem;
        eventId = k;
    }

    @Override
    public void run() {
        this.item.onEvent(eventId);
    }

}
