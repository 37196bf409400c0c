package api;

import android.content.Context;

/**
 * Base of the API clients.
 */
public class BaseApi {
    /**
     * Kept for subclasses exactly as the caller passed it.
     */
    protected final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }
}
