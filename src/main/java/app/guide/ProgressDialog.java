/*
 * A full-screen progress dialog that keeps its message text in a field and copies it to the
 * message view once that view exists. The layout is inflated in onCreate from the resource id that
 * the constructor chose.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ls2021.jiejing3d.R;

public class ProgressDialog extends Dialog {
    private Context context;
    private String message;
    private TextView messageView;
    private int layoutResId;

    public ProgressDialog(Context context) {
        this(context, R.style.easy_dialog_style, R.layout.easy_progress_dialog);
    }

    public ProgressDialog(Context context, int theme, int resId) {
        super(context, theme);
        this.context = context;

        // The window is stretched to fill the screen in both directions before any content is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        layoutResId = resId;
    }

    public ProgressDialog(Context context, String message) {
        this(context, R.style.easy_dialog_style, R.layout.easy_progress_dialog);
        setMessage(message);
    }

    public ProgressDialog(Context context, int layoutResId, String message) {
        this(context, R.style.easy_dialog_style, layoutResId);
        setMessage(message);
    }

    /**
     * Does nothing until onCreate has found the view. A null or empty message leaves the view's
     * visibility and text as they were.
     */
    private void updateMessageView() {
        if ((messageView != null) && (!TextUtils.isEmpty(message))) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        // Only stores the text; it reaches the view when onCreate runs or setMessageAndRefresh is
        // called.
        this.message = message;
    }

    public void setMessageAndRefresh(String message) {
        this.message = message;
        updateMessageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        messageView = findViewById(R.id.easy_progress_dialog_message);
        // Applies any message that was set before the dialog was first shown.
        updateMessageView();
    }
}
