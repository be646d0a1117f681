/*
 * Wraps an Android CountDownTimer that drives the button's text and enabled state. start disables
 * the button and begins the count, each tick writes the seconds left, and the finish restores the
 * button and calls the listener if one is set.
 */
package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get verification code" button: the button is disabled and shows the
 * seconds left, then gets its idle text back, is enabled again and the listener hears onFinish.
 */
public class ValidateCodeTimer {

    public interface TimerListener {
        void onFinish();
    }

    private final TextView button;
    private final String idleText;
    private final CountDownTimer timer;
    private TimerListener listener;

    public ValidateCodeTimer(TextView button, String idleText, int totalSeconds, int stepSeconds) {
        this.button = button;
        this.idleText = idleText;
        // Both spans are turned into milliseconds; 60 and 1 count a minute in one-second steps.
        timer = new CountDownTimer(totalSeconds * 1000L, stepSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: with 59,400 ms left, (59,400 + 999) / 1000 shows
                // 60s.
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(idleText);
                button.setEnabled(true);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
