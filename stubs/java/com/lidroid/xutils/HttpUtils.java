// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: sends a request off the main thread through
// the project's own stack (download.DownloadRequest with its retries and redirects,
// app.net.StringResponseReader for the body) and calls the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

import java.io.IOException;

import app.net.ProgressListener;
import app.net.StringResponseReader;
import download.DownloadRequest;
import download.DownloadResponse;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils, whose send gives back an HttpHandler for cancelling; here a
     * started request cannot be stopped, and the progress listener never reports cancellation.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final HttpRequest request = new HttpRequest(method, url);
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (params != null) request.setEntity(params.getEntity());
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
                    HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
                    DownloadResponse response = new DownloadRequest(client, new BasicHttpContext(), null).execute(request);
                    if (response == null) throw new HttpException("no response");
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<>((T) new StringResponseReader()
                            .readString(response.getEntity(), progress(callBack), "UTF-8"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (HttpException e) {
                    fail(callBack, e);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }).start();
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    /** Hands the reader's progress to onLoading: always when flagged, otherwise at the callback's rate. */
    private ProgressListener progress(final RequestCallBack<?> callBack) {
        return new ProgressListener() {
            private long lastUpdate;

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean shouldContinue(final long total, final long current, final boolean forceUpdateUI) {
                long now = SystemClock.uptimeMillis();
                // Progress is paced by getTimeoutMs here, where xUtils paces onLoading by the
                // callback's rate.
                if (forceUpdateUI || now - lastUpdate >= callBack.getTimeoutMs()) {
                    lastUpdate = now;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, current, forceUpdateUI);
                        }
                    });
                }
                return true;
            }

            @Override
            public void stop() {
            }
        };
    }
}
