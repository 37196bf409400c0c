package app.net;

public interface ProgressListener {
    boolean isCancelled();

    /**
     * forceUpdateUI is true on the first and the final call. Returning false stops reading.
     */
    boolean shouldContinue(long total, long current, boolean forceUpdateUI);

    void stop();
}
