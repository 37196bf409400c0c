/*
 * Dismisses the fragment's bottom-sheet dialog by first sliding the sheet out when the dialog's
 * behavior is hideable and dismissWithAnimation is set; otherwise both dismiss methods fall
 * straight through to the superclass. During the slide, a DismissCallback replaces the dialog's
 * own callback and, on STATE_HIDDEN, calls dismissInternal, which picks the dismiss variant
 * recorded in allowStateLoss.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialogFragment extends AppCompatDialogFragment {

    /**
     * Records which public dismiss method started the slide, so the deferred dismissal uses the
     * same one.
     */
    private boolean allowStateLoss;

    public class DismissCallback extends BottomSheetBehavior.BottomSheetCallback {
        private DismissCallback() {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissInternal();
            }
        }
    }

    private void dismissInternal() {
        if (allowStateLoss) {
            // Calls super directly, since the overrides would route back into tryHideSheet.
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private void hideSheet(@NonNull BottomSheetBehavior<?> behavior, boolean allowStateLoss) {
        this.allowStateLoss = allowStateLoss;
        // Already hidden, so no state change will arrive; dismiss at once.
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            dismissInternal();
            return;
        }
        // Detaching the dialog's callback keeps it from cancelling the dialog when the sheet
        // hides, so only DismissCallback reacts.
        if (getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).removeBottomSheetCallback();
        }
        behavior.setBottomSheetCallback(new DismissCallback());
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private boolean tryHideSheet(boolean allowStateLoss) {
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
            // Hiding first requires isHideable() to be true and dismissWithAnimation to be set. Otherwise
            // the caller dismisses directly.
            if (behavior.isHideable() && bottomSheetDialog.getDismissWithAnimation()) {
                hideSheet(behavior, allowStateLoss);
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (!tryHideSheet(false)) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!tryHideSheet(true)) {
            super.dismissAllowingStateLoss();
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A theme of 0 from getTheme is resolved by BottomSheetDialog to its bottom-sheet theme.
        return new BottomSheetDialog(getContext(), getTheme());
    }

}
