package util;

import android.util.Log;

/**
 * Logs failures with their stack trace.
 */
public class ErrorLogger {

    public static void log(String msg, Throwable t) {
        // String.valueOf lets a null message log as "null".
        Log.e("ErrorLogger", String.valueOf(msg), t);
    }
}
