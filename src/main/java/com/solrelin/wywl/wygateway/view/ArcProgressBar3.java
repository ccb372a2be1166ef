package com.solrelin.wywl.wygateway.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-circle progress ring whose progress can also run from one value to another.
 */
public class ArcProgressBar3 extends ArcProgressBar2 {
    private ValueAnimator animator;

    public ArcProgressBar3(Context context) {
        this(context, null);
    }

    public ArcProgressBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweepAngle = 360f;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    @Override
    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.setProgress(progress);
    }

    /**
     * Moves the ring from one value to another over duration milliseconds.
     */
    public void setProgress(float from, float to, long duration) {
        setProgress(from);
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setDuration(duration);
        anim.addUpdateListener(a -> super.setProgress((float) a.getAnimatedValue()));
        animator = anim;
        anim.start();
    }
}
