/*
 * Disables the button for 60 seconds and shows the seconds left in its text, then enables it again
 * with a retry label. Calling start() again cancels the running timer first. Detaching from the
 * window cancels the timer, so no later tick or finish changes the view.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "get code" button: start() disables it and counts 60 seconds down on its text, then it is
 * enabled again.
 */
public class CountdownButton extends AppCompatTextView {
    private static final int SECONDS = 60;
    private CountDownTimer timer;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        setText(SECONDS + "s后重新获取");
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 58,300 ms left shows (58,300 + 999) / 1000 = 59.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("重新获取");
                // Cleared so that a later start() or detach does not cancel a timer that has
                // already finished.
                timer = null;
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
}
