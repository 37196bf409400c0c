/*
 * Runs each download on its own new thread. The file is named after the URL's last path segment
 * and placed in the public Downloads directory, and DownloadRequest issues the GET. If the
 * response already names a cached file, that path is used; otherwise app.net.FileDownloader
 * streams the body to disk. Progress, success and failure are posted to the main thread and go to
 * whichever listener is set when each event is delivered. Changing or clearing the one shared
 * listener mid-download therefore redirects or drops the later events.
 */
package app.download;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

import java.io.File;

import app.net.ProgressListener;
import download.DownloadRequest;
import download.DownloadResponse;

/**
 * The shared downloader: fetches a URL into the device's Downloads folder off the main thread,
 * through {@link DownloadRequest} and app.net.FileDownloader, and reports to the current listener
 * on the main thread.
 */
public class DownloadHelper {
    /**
     * Created lazily under the class lock in getInstance, so the whole process has one helper and
     * one listener.
     */
    private static DownloadHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so a listener set from any thread is seen by the events. Each event copies it once
     * into a local, so the null check and the call use the same object.
     */
    private volatile DownloadCallback listener;

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) instance = new DownloadHelper();
        return instance;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String name = Uri.parse(url).getLastPathSegment();
                    // A URL with no last path segment, such as a bare host, is named by its
                    // hashCode, which may be negative. Two URLs with the same last segment target
                    // the same file.
                    if (name == null || name.isEmpty()) name = String.valueOf(url.hashCode());
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    DownloadResponse response = new DownloadRequest(new DefaultHttpClient(), new BasicHttpContext(),
                            new File(dir, name).getPath()).execute(new HttpGet(url));
                    // A non-null cached path means the body is not downloaded. Otherwise the body
                    // is written to response.getFilePath(), and FileDownloader is told whether the
                    // request started at a range start above zero.
                    final String savePath = response.getCachedFilePath() != null ? response.getCachedFilePath()
                            : new app.net.FileDownloader().downloadToFile(response.getEntity(), progress(url),
                            response.getFilePath(), response.getRangeStart() > 0, null).getPath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadCallback l = listener;
                            if (l != null) l.onSuccess(url, savePath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadCallback l = listener;
                            if (l != null) l.onFailure(url, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private ProgressListener progress(final String url) {
        return new ProgressListener() {
            @Override
            public boolean isCancelled() {
                // Nothing can cancel the download through this listener.
                return false;
            }

            @Override
            public boolean shouldContinue(final long total, final long current, boolean forceUpdateUI) {
                // One runnable is posted for each report. The cast to int keeps only the low 32
                // bits, so counts above Integer.MAX_VALUE reach the callback altered.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadCallback l = listener;
                        if (l != null) l.onProgress(url, (int) current, (int) total);
                    }
                });
                // Returning true lets the transfer go on after every report.
                return true;
            }

            @Override
            public void stop() {
            }
        };
    }
}
