package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Locks the SMS button while the code is on its way and shows the seconds left; the button's own
 * text comes back when the time is up.
 */
public class SmsCountDownTimer extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public SmsCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured at construction, so set the button's label before creating the timer.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Whole seconds, rounded down: 59999 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
