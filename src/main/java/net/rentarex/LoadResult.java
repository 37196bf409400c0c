/*
 * Carries a load's outcome back through EventBus to ScenicPresenter.handleResult, which calls the
 * callback's onSuccess or onFailure according to resultCode.
 */
package net.rentarex;

public class LoadResult {
    /**
     * 请求ID
     */
    private int requestId;
    /**
     * 是否需要网络
     */
    private boolean networkRequired;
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
     * handleRequest fills networkRequired from the request's flag.
     */
    public LoadResult(int requestId, boolean networkRequired, ResponseCallback callback) {
        this.requestId = requestId;
        this.networkRequired = networkRequired;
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

    public boolean isNetworkRequired() {
        return networkRequired;
    }

    public void setNetworkRequired(boolean networkRequired) {
        this.networkRequired = networkRequired;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * handleRequest stores the fetched value on success and the thrown exception on failure; with
     * no network it stays null.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Until set the code is 0, which matches no case in handleResult, so neither callback runs.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
