/*
 * Carries one progress percentage, fixed when it is created, to the extractor's callback once the
 * posted runnable runs.
 */
package ads.sdk.libs.util.unzip;

class ProgressNotifier implements Runnable {
    final ZipExtractor extractor;
    final int progress;

    ProgressNotifier(ZipExtractor extractor, int progress) {
        this.extractor = extractor;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (extractor.callback != null) {
            extractor.callback.onProgress(progress);
        }
    }
}
