/*
 * Matches the lower-cased manufacturer against six maker names and, on a match, targets that
 * maker's auto-start activity by explicit component. If nothing matched, or the package manager
 * finds no activity for that component, it opens this app's system details page instead.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the phone maker's auto-start settings, so the user can let the app start by itself; where
 * the maker's page is not there, the app's own settings page.
 */
public class FastStartHelper {

    public static void start(Activity activity) {
        // Lower-casing lets a match work whatever case the build reports. A null manufacturer
        // becomes empty and matches no branch.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        ComponentName page = null;
        // Checks run in order and the first match wins. Using contains rather than equals lets
        // longer manufacturer strings still match.
        if (maker.contains("huawei") || maker.contains("honor")) {
            page = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (maker.contains("xiaomi")) {
            page = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (maker.contains("oppo")) {
            page = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (maker.contains("vivo")) {
            page = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        } else if (maker.contains("meizu")) {
            page = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
        } else if (maker.contains("samsung")) {
            page = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
        }
        Intent intent = new Intent();
        if (page != null) {
            intent.setComponent(page);
        }
        // resolveActivity returns null when the component is not present on this device. The
        // intent then falls back to the details page, so startActivity is not handed a target that
        // cannot be found.
        if (page == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI tells the details page which app to show.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}
