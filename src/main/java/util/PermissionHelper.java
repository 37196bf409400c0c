/*
 * Asks only for the permissions not yet held and reports the outcome to one callback. A single
 * shared instance keeps that callback from requestPermissions until the activity passes the
 * matching onRequestPermissionsResult back. With nothing missing, the callback hears onGranted at
 * once and no dialog is shown.
 */
package util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the callback whether all were granted. The activity
 * forwards its onRequestPermissionsResult here.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1001;
    /**
     * Shared across activities, so only one pending callback exists at a time.
     */
    private static PermissionHelper instance;
    private PermissionCallback callback;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Everything is already held, so the callback fires synchronously and is not stored.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // A second request made before the first result arrives replaces this, and only the latest
        // callback is answered.
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Cleared before calling out, so a repeated result for the same code is ignored.
        PermissionCallback current = callback;
        callback = null;
        // An empty result array, as when the request was interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            current.onGranted();
        } else {
            current.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
