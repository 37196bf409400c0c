package app.util;

import android.content.Context;

import login.DisplayUtil;

/**
 * DisplayUtil for callers that give the context once, through init.
 */
public class DisplayUtils extends DisplayUtil {
    private static Context appContext;

    /**
     * Must run before getScreenWidth, and only the application context is kept.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Before init, this passes a null context.
     */
    public static int getScreenWidth() {
        return getScreenWidth(appContext);
    }
}
