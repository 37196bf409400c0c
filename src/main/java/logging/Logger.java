package logging;

import android.util.Log;

/**
 * Debug log of the API layer and the screens.
 */
public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null" instead of failing.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
