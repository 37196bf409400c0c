package download;

/**
 * What a {@link FileDownloader} reports, on the main thread. Every callback does nothing unless
 * overridden.
 */
public class DownloadListener {
    public void onProgress(String url, int bytesWritten, int totalSize) {
    }

    public void onComplete(String url, String savePath) {
    }

    public void onFailure(String msg, String stackTrace) {
    }
}
