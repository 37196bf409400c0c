/*
 * Base class for request callbacks. Subclasses must implement onSuccess, which gets the typed
 * response, and onFailure; onStart, onLoading and onFinish do nothing by default. Each instance
 * also carries a timeout, an optional tag and a free data object.
 */
package app.net;

import com.lidroid.xutils.exception.HttpException;

import com.lidroid.xutils.http.ResponseInfo;

public abstract class HttpCallback<T> {
    /**
     * Used by the constructors that take no timeout.
     */
    private static final int DEFAULT_TIMEOUT = 1000;
    private static final int MIN_TIMEOUT = 200;
    public Object data;
    private String tag;
    private int timeoutMs;

    public HttpCallback() {
        this.timeoutMs = DEFAULT_TIMEOUT;
    }

    public HttpCallback(int timeoutMs, Object data) {
        this.timeoutMs = timeoutMs;
        this.data = data;
    }

    public HttpCallback(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public HttpCallback(Object data) {
        this.timeoutMs = DEFAULT_TIMEOUT;
        this.data = data;
    }

    public final int getTimeoutMs() {
        // The floor is applied on read, not on write: setting 50 stores 50, but getTimeoutMs
        // returns 200.
        if (this.timeoutMs < MIN_TIMEOUT)
            return MIN_TIMEOUT;
        return this.timeoutMs;
    }

    public final String getTag() {
        return this.tag;
    }

    public Object getData() {
        return this.data;
    }

    public final void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public abstract void onFailure(HttpException exception, String description);

    /**
     * Receives the same total, current and forceUpdateUI values as ProgressListener.shouldContinue.
     */
    public void onLoading(long total, long current, boolean forceUpdateUI) {
    }

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> result);

    public void onFinish() {
    }
}
