/*
 * Shows a dialog with close and submit image buttons. Each tap dismisses the dialog and then
 * passes "close" or "submit" to the LocationListener given at construction.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ls2021.jiejing3d.R;

public class LocationChangeDialog extends Dialog {
    /**
     * Read without a null check on every tap, so the caller must supply one.
     */
    private LocationListener listener;
    private ImageView closeButton;
    private ImageView submitButton;

    public LocationChangeDialog(@NonNull Context context, LocationListener listener) {
        super(context, R.style.dialogAnimation__min__max);
        this.listener = listener;
    }

    public interface LocationListener {
        void onAction(String action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_change);
        submitButton = findViewById(R.id.submit);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener is called after the dialog has
                // begun closing.
                dismiss();
                getListener(LocationChangeDialog.this).onAction("close");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getListener(LocationChangeDialog.this).onAction("submit");
            }
        });
    }

    /**
     * Static accessor the click handlers use to reach the private listener.
     */
    public static LocationListener getListener(LocationChangeDialog dialog) {
        return dialog.listener;
    }
}
