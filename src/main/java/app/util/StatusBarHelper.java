/*
 * Adds the system status bar height to a view's top margin, for layouts drawn beneath a
 * transparent status bar.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a top view below a transparent status bar.
 */
public class StatusBarHelper {

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension. If that cannot be found, 0 is added.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void adjustForStatusBar(Activity activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }
}
