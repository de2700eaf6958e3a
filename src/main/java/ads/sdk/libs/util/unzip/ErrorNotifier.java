/*
 * Runnable that ZipExtractor posts through ThreadUtils to deliver onError, reading and
 * null-checking the callback when it runs.
 */
package ads.sdk.libs.util.unzip;

class ErrorNotifier implements Runnable {
    final ZipExtractor extractor;

    ErrorNotifier(ZipExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public void run() {
        if (extractor.callback != null) {
            extractor.callback.onError();
        }
    }
}
