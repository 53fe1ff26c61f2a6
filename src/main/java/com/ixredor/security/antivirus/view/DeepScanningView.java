/*
 * Draws two translucent white concentric circles and a 60° filled wedge whose start angle turns
 * through 0 to 360 in a linear, endless loop. start() replaces any running animator with a new
 * repeating one, whose updates store the angle and redraw. stop() cancels and drops the animator.
 * Detaching from the window also stops it, so it does not keep invalidating a view that was
 * removed. Because start() stops first, calling it twice leaves only one animator running.
 */
package com.ixredor.security.antivirus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Radar-like scanning animation: two rings and a sweep that turns once every ROUND_MILLIS while
 * started.
 */
public class DeepScanningView extends View {
    private static final long ROUND_MILLIS = 1500;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private final RectF oval = new RectF();
    private float angle = 0;

    public DeepScanningView(Context context) {
        this(context, null);
    }

    public DeepScanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeepScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        // This is 3 raw pixels, not scaled by density. onDraw subtracts it from the radius so the
        // outer ring stays inside the view.
        ringPaint.setStrokeWidth(3);
        ringPaint.setColor(Color.argb(120, 255, 255, 255));
        sweepPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setColor(Color.argb(90, 255, 255, 255));
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(ROUND_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller side minus the stroke. A view only a few pixels wide
        // gives a radius of 0 or less, and then nothing is drawn.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, radius / 2f, ringPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // With useCenter set to true, the arc is closed into a pie wedge. Angles run clockwise
        // from 3 o'clock, so at angle 90 the wedge spans 90° to 150°.
        canvas.drawArc(oval, angle, 60, true, sweepPaint);
    }
}
