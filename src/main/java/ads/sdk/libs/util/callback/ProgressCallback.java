/*
 * Receives extraction events: start, percent progress, then finish with entry counts, or error.
 */
package ads.sdk.libs.util.callback;

public interface ProgressCallback {
    public void onStart();

    public void onProgress(int progress);

    public void onFinish(int totalEntries, int failedEntries);

    public void onError();
}
