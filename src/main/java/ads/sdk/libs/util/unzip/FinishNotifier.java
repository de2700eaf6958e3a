/*
 * Runnable that ZipExtractor posts through ThreadUtils to deliver onFinish. The counts are fixed
 * when it is created, while the callback is read and null-checked only when it runs.
 */
package ads.sdk.libs.util.unzip;

class FinishNotifier implements Runnable {
    final ZipExtractor extractor;
    final int totalEntries;
    final int failedEntries;

    FinishNotifier(ZipExtractor extractor, int totalEntries, int failedEntries) {
        this.extractor = extractor;
        this.totalEntries = totalEntries;
        this.failedEntries = failedEntries;
    }

    @Override
    public void run() {
        if (extractor.callback != null) {
            extractor.callback.onFinish(totalEntries, failedEntries);
        }
    }
}
