/*
 * Keeps at most one shared progress dialog in a static field. Show calls reuse it while the
 * context is the same object and replace it when the context differs, and dismissProgress tears it
 * down and clears the field. Message updates reach only a dialog that is currently showing.
 */
package app.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class LoadingDialog {
    private static ProgressDialog progressDialog;

    public static void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        // The reference is cleared whether or not the dialog was showing, so a cancelled dialog
        // does not keep its Activity.
        if (progressDialog.isShowing()) {
            // Exceptions from dismiss are swallowed so that the field is still cleared below.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }

        }
        progressDialog = null;

    }

    public static boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }

    }

    public static void setMessage(String msg) {
        if ((progressDialog != null) && (progressDialog.isShowing())
                && (!TextUtils.isEmpty(msg))) {
            progressDialog.setMessage(msg);
        }

    }

    public static ProgressDialog showProgress(Context context, String message) {
        return showProgressWithOptions(context, null, message, true, null);
    }

    @Deprecated
    public static ProgressDialog showProgressWithOptions(Context context, String title, String message, boolean cancelable,
                                                         DialogInterface.OnCancelListener cancelListener) {
        // The message is passed only when a dialog is constructed here.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, message);
        } else if (progressDialog.getContext() != context) {
            dismissProgress();
            progressDialog = new ProgressDialog(context, message);
        }
        // The cancelable flag and cancel listener are set on every call, so a reused dialog takes
        // the latest values; a null listener replaces any earlier one.
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog showProgressCancelable(Context context, String message, boolean cancelable) {
        return showProgressWithOptions(context, null, message, cancelable, null);
    }

    public static void setProgressMessage(String message) {
        if ((progressDialog != null) && (progressDialog.isShowing())
                && (!TextUtils.isEmpty(message))) {
            // Unlike setMessage, this also pushes the text into the visible message view.
            progressDialog.setMessageAndRefresh(message);
        }
    }


}
