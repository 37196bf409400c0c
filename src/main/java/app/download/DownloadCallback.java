package app.download;

/**
 * What a {@link DownloadHelper} reports, on the main thread (requestId is the URL asked for).
 * Every callback does nothing unless overridden.
 */
public class DownloadCallback {
    /**
     * The byte counts are cast from long, so sizes above 2^31-1 bytes come out wrong.
     */
    public void onProgress(String requestId, int finishSize, int totalSize) {
    }

    public void onSuccess(String requestId, String path) {
    }

    public void onFailure(String requestId, String errorMsg) {
    }
}
