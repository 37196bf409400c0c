package model;

import java.util.Map;

/**
 * What to play: the url with its request headers (looping and speed are not kept: nothing applies them).
 */
public class PlayRequest {
    private String url;
    private Map<String, String> headers;

    /**
     * headers is kept as the same map object passed in.
     */
    public PlayRequest(String url, Map<String, String> headers, boolean looping, float speed) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
