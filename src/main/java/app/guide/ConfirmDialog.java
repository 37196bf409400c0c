/*
 * Wires a two-button dialog whose views are looked up in onCreate, so the buttons exist only once
 * the dialog is first shown. Each tap dismisses the dialog and then passes a fixed action string
 * to the listener given at construction.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ls2021.jiejing3d.R;

/**
 * Dialog with exit and submit buttons that reports "close" or "submit" to its listener.
 */
public class ConfirmDialog extends Dialog {
    private Context context;
    private View submitButton, exitButton;

    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context, R.style.dialogAnimation__min__max);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Static accessor that the click handlers use to reach the listener of the dialog they belong
     * to.
     */
    public static ConfirmDialogListener getListener(ConfirmDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogexit_pay);

        submitButton = findViewById(R.id.submit);
        exitButton = findViewById(R.id.exit);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dialog is already closing when the
                // listener runs.
                dismiss();
                getListener(ConfirmDialog.this).onAction("close");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getListener(ConfirmDialog.this).onAction("submit");
            }
        });

    }

    public interface ConfirmDialogListener {
        void onAction(String action);
    }
}
