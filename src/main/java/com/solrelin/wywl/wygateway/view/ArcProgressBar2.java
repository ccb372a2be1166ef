/*
 * Draws a round gauge centred in the square that fits the view. A translucent white track arc runs
 * sweepAngle degrees from startAngle, and a solid white arc covers progress/max of that sweep. The
 * setters clamp their values and call invalidate to redraw, and subclasses change the arc's shape
 * through the protected angles.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * A gauge: a gray track arc and over it the progress arc, progress / max of the track.
 */
public class ArcProgressBar2 extends View {
    /**
     * Degrees clockwise from 3 o'clock; a start of 135 with a sweep of 270 leaves a 90-degree gap
     * at the bottom.
     */
    protected float startAngle = 135f;
    protected float sweepAngle = 270f;
    private float maxProgress = 100f;
    private float progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgressBar2(Context context) {
        this(context, null);
    }

    public ArcProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = UIUtils.dip2px(8);
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
        progressPaint.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        // Kept at 1 or more so that onDraw never divides by zero; progress is clamped down to the
        // new max.
        this.maxProgress = Math.max(1, maxProgress);
        this.progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the square: a 300x200
        // view with a 22 px stroke gives a 200 square at left 50, and the oval runs 61..239 across
        // and 11..189 down.
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, startAngle, sweepAngle, false, trackPaint);
        // For example, progress 25 of max 100 sweeps 270 * 25 / 100 = 67.5 degrees.
        canvas.drawArc(oval, startAngle, sweepAngle * progress / maxProgress, false, progressPaint);
    }
}
