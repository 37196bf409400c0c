package net.rentarex;

/**
 * Posted back by handleRequest and delivered to handleResult on the main thread.
 */
public class LoadResult {
    /**
     * 请求ID
     */
    private int requestId;
    /**
     * 是否需要网络
     */
    private boolean cached;
    /**
     * 业务逻辑callback
     */
    private ResponseCallback callback;
    /**
     * 获取到的值
     */
    private Object data;
    /**
     * 请求状态
     */
    private int resultCode;

    public LoadResult() {
    }

    /**
     * handleRequest fills cached from the request's networkRequired flag.
     */
    public LoadResult(int requestId, boolean cached, ResponseCallback callback) {
        this.requestId = requestId;
        this.cached = cached;
        this.callback = callback;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public int getRequestId() {
        return requestId;
    }

    public Object getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Holds the loaded value on success or the thrown exception on failure, and stays null when
     * there is no network.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Starts at 0, a value handleResult ignores.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
