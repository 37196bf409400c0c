package model;

import java.util.Map;

/**
 * What to play: the url with its request headers, looping and speed.
 */
public class PlayRequest {
    private String url;
    private Map<String, String> headers;
    private boolean looping;
    private float speed;

    public PlayRequest(String url, Map<String, String> headers, boolean looping, float speed) {
        this.url = url;
        this.headers = headers;
        this.looping = looping;
        this.speed = speed;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
