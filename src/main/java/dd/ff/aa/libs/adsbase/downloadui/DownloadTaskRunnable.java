/*
 * Carries one event id to one DownloadListener, so DownloadController can post the onEvent
 * delivery through ThreadUtils instead of calling the listener directly.
 */
package dd.ff.aa.libs.adsbase.downloadui;

import app.ads.sdk.libs.common.download.listener.DownloadListener;

class DownloadTaskRunnable implements Runnable {

    final DownloadController owner;

    final DownloadListener listener;

    final int eventId;

    DownloadTaskRunnable(DownloadController controller, DownloadListener listener, int event) {
        this.owner = controller;
        this.listener = listener;
        eventId = event;
    }

    @Override
    public void run() {
        this.listener.onEvent(eventId);
    }

}
