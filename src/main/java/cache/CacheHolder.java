package cache;

/**
 * The one response cache the download requests share.
 */
public class CacheHolder {
    /**
     * Public and not final, so replacing it changes the cache for every later request.
     */
    public static ResponseCache responseCache = new ResponseCache();
}
