package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows a running time as HH:mm:ss, updated every second.
 */
public class TimeRunTextView extends AppCompatTextView {
    private int seconds;
    private boolean down;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            if (down) {
                if (seconds <= 0) {
                    return;
                }
                seconds--;
            } else {
                seconds++;
            }
            postDelayed(this, 1000);
        }
    };

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds the time to start from
     * @param type    "2" counts down to zero (a countdown's time left); anything else counts up
     */
    public void startTime(int seconds, String type) {
        removeCallbacks(tick);
        this.seconds = Math.max(0, seconds);
        this.down = "2".equals(type);
        tick.run();
    }

    private void show() {
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
