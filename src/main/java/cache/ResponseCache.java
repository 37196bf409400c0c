package cache;

/**
 * The response cache the download stack asks before going to the network, and the progress hook
 * the fetchers report to.
 */
public class ResponseCache {

    /**
     * Where a download starts when no range is set: the beginning of the file.
     */
    public static long getDefaultRangeStart() {
        return 0;
    }

    /**
     * Only GET responses may come from the cache.
     */
    public boolean supportsCache(String method) {
        // The comparison is case-sensitive, so "get" never qualifies.
        return "GET".equals(method);
    }

    /**
     * Nothing stores responses yet, so no URL has a cached file.
     */
    public String getCachedFile(String url) {
        return null;
    }

    /**
     * A running load: cancelled or not, its target, and its progress.
     */
    public interface ProgressRequest<T> {
        boolean isCanceled();

        T getTarget();

        void updateProgress(long total, long loaded);
    }
}
