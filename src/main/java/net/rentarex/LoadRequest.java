/*
 * Carries one load through EventBus from ScenicPresenter's post methods to handleRequest, which
 * copies its id, network flag and callback into a LoadResult and passes the url to fetchData.
 */
package net.rentarex;

public class LoadRequest {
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
     * Set only by the four-argument constructor. Otherwise ResponseCallback.fetchData receives null.
     */
    private String url;

    /**
     * Leaves every field at its default: id 0, no network needed, null callback and null url.
     */
    public LoadRequest() {
    }

    /**
     * Used by postUrlRequest, which always passes networkRequired false.
     */
    public LoadRequest(String url, int requestId, boolean networkRequired, ResponseCallback callback) {
        this.requestId = requestId;
        this.networkRequired = networkRequired;
        this.callback = callback;
        this.url = url;
    }

    /**
     * Used by postRequest; url stays null.
     */
    public LoadRequest(int requestId, boolean networkRequired, ResponseCallback callback) {
        this.requestId = requestId;
        this.networkRequired = networkRequired;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public int getRequestId() {
        return requestId;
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
}
