package download;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * What a {@link DownloadRequest} answered: the network response with the file it is meant for and
 * the byte it starts at, or a file the cache already holds.
 */
public class DownloadResponse {
    private HttpResponse response;
    private String filePath;
    private String url;
    private long rangeStart;
    private String cachedFilePath;
    private String method;

    /**
     * Network result: the entity's bytes belong in filePath starting at byte rangeStart (0 for a
     * whole file).
     */
    public DownloadResponse(HttpResponse response, String filePath, String url, long rangeStart) {
        this.response = response;
        this.filePath = filePath;
        this.url = url;
        this.rangeStart = rangeStart;
    }

    /**
     * Cache hit: getEntity and getFilePath return null, so read getCachedFilePath instead.
     */
    public DownloadResponse(String cachedFilePath) {
        this.cachedFilePath = cachedFilePath;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HttpEntity getEntity() {
        return response == null ? null : response.getEntity();
    }

    public String getFilePath() {
        return filePath;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public String getCachedFilePath() {
        return cachedFilePath;
    }
}
