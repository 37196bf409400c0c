/*
 * Converts between dp and pixels using the context's display density, rounding to the nearest
 * integer, and reads the default display's width and height in pixels.
 */
package login;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception ex){
            return (int)dp;
        }
        // Adding 0.5 before the cast rounds positive values to the nearest integer; for example,
        // 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception ex){
            return (int)px;
        }
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics keep their default fields, so a width of 0 is
        // returned.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Same lookup as getScreenWidth, but returns the height; it also returns 0 when there is
        // no WindowManager.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }
}
