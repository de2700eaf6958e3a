/*
 * Runnable that ZipExtractor posts through ThreadUtils to deliver onStart, null-checking the
 * callback when it runs.
 */
package ads.sdk.libs.util.unzip;

class StartNotifier implements Runnable {
    final ZipExtractor extractor;

    StartNotifier(ZipExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public void run() {
        if (extractor.callback != null) {
            extractor.callback.onStart();
        }
    }
}
