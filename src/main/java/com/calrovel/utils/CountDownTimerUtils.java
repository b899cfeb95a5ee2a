/*
 * Extends CountDownTimer: each tick disables the view and writes the remaining seconds, and
 * onFinish puts back the text captured in the constructor.
 */
package com.calrovel.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts down on the "get code" button: disabled and showing the seconds left, then restored. */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;
    private final CharSequence originalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounds up, so 59001 ms left shows 60 and 1 ms left shows 1, never 0.
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(true);
    }
}
