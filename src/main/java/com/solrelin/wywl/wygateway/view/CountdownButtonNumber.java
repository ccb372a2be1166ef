/*
 * Counts the set number of seconds down on the text as "Ns" and passes each tick's exact
 * milliseconds left, then a final 0, to an optional listener. setLength must be called before
 * start(); with the default length 0, CountDownTimer finishes at once. A repeated start() cancels
 * the running timer. Detaching also cancels it, and the listener is not told.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Counts a number of seconds down on its text ("30s"); every tick and the end (0) are reported
 * to the CountdownTimeListener in milliseconds left.
 */
public class CountdownButtonNumber extends AppCompatTextView {
    /**
     * In seconds; only start() reads it, so changing it during a count affects the next run only.
     */
    private int length;
    private CountDownTimer timer;
    private CountdownTimeListener listener;

    public CountdownButtonNumber(Context context) {
        super(context);
    }

    public CountdownButtonNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds how long the next start() counts
     */
    public void setLength(int seconds) {
        length = seconds;
    }

    public void setCountdownTimeListener(CountdownTimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        setText(length + "s");
        timer = new CountDownTimer(length * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 2,001 ms left shows "3s", while the listener gets the exact 2001.
                setText((millisUntilFinished + 999) / 1000 + "s");
                if (listener != null) {
                    listener.countdownTime(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Set here because every tick rounds up and so shows at least "1s".
                setText("0s");
                // Cleared before the listener is told, so a start() called from the listener keeps
                // its new timer.
                timer = null;
                if (listener != null) {
                    listener.countdownTime(0);
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountdownTimeListener {
        void countdownTime(long millis);
    }
}
