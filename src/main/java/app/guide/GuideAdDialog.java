/*
 * Shows an advertising image in a dialog with a close button and reports taps to the caller's
 * AdListener as action strings. Close dismisses first and then reports "close". Tapping the image
 * reports "submit" and leaves the dialog open, so the listener decides whether to dismiss.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ls2021.jiejing3d.R;

public class GuideAdDialog extends Dialog {
    /**
     * Used without a null check in both click handlers, so it must be non-null before any tap.
     */
    private GuideAdDialog.AdListener listener;
    private ImageView closeButton;
    private ImageView adImage;
    private Context context;

    public GuideAdDialog(@NonNull Context context, GuideAdDialog.AdListener listener) {
        super(context, R.style.dialogAnimation__min__max);
        this.context = context;
        this.listener = listener;
    }

    public interface AdListener {
        void onAction(String action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_ad);
        adImage = findViewById(R.id.iv_ad);
        closeButton = findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getListener(GuideAdDialog.this).onAction("close");
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(GuideAdDialog.this).onAction("submit");
            }
        });
    }

    /**
     * Static accessor the anonymous click handlers use to reach the private listener.
     */
    public static GuideAdDialog.AdListener getListener(GuideAdDialog dialog) {
        return dialog.listener;
    }
}
