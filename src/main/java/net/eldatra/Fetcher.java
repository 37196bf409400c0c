/*
 * Abstract loader holding the context, connect and read timeouts and cache lifetime that a
 * subclass reads while copying a resource into a stream; callers set these through the setters
 * before calling load.
 */
package net.eldatra;

import android.content.Context;

import java.io.OutputStream;

import cache.ResponseCache;

public abstract class Fetcher {
    private long maxAge;
    private Context context;
    private int connectTimeout;
    private int readTimeout;

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * UrlFetcher returns the expiry time in milliseconds on success and -1 on cancel or failure.
     */
    public abstract long load(String url, OutputStream os, ResponseCache.ProgressRequest<?> request);


}
