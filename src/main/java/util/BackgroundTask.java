/*
 * Runs doInBackground on a fresh thread, then posts onPostExecute to the main looper.
 * onPostExecute does nothing unless overridden.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground runs on a new thread, then onPostExecute on the main thread.
 */
public abstract class BackgroundTask {

    public abstract void doInBackground();

    public void onPostExecute() {
    }

    public void execute() {
        // Bound to the main looper explicitly, so onPostExecute lands on the main thread even when
        // execute is called from another thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If this throws, the thread ends and the post below is never made, so
                // onPostExecute does not run.
                doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        }).start();
    }
}
