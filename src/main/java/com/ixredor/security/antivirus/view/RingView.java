/*
 * Draws a translucent full circle with a bright quarter arc on it, in the largest square that fits
 * the view, centred and inset by the stroke width. onDraw always paints the arc at the same angle.
 * The turning comes from an ObjectAnimator that rotates the whole view. That animator is built and
 * started in onAttachedToWindow and cancelled in onDetachedFromWindow.
 */
package com.ixredor.security.antivirus.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The Wi-Fi scan's rotating ring: a faint circle with a bright arc on it, turning once every
 * 1.5 s while the view is attached to a window.
 */
public class RingView extends View {
    /**
     * With the linear interpolator, one 360° turn takes this long, which is 240° per second.
     */
    private static final long TURN_DURATION_MS = 1500;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private ObjectAnimator rotation;

    public RingView(Context context) {
        super(context);
        init();
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Four dp converted to pixels; at density 2.0 this gives 8 px. Both paints share it.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // The same white as the arc but with a low alpha, so the track reads as faint.
        trackPaint.setColor(0x4DFFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on each attach, so a view that is re-attached starts again from
        // 0°. The rotation pivots on the view's pivot point, which is its centre unless changed.
        rotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        rotation.setDuration(TURN_DURATION_MS);
        rotation.setInterpolator(new LinearInterpolator());
        // It never ends by itself; only the cancel in onDetachedFromWindow stops it.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An endless animator left running would keep this view alive.
        if (rotation != null) {
            rotation.cancel();
            // Cleared so that a later detach without a new attach skips the cancel.
            rotation = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by the whole width keeps it
        // inside the view with half a stroke to spare. For example, a 100×60 view with an 8 px
        // stroke has size 60, left 28 and top 8, which gives the rect (28, 8, 72, 52).
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        ringRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(ringRect, trackPaint);
        // -90° is twelve o'clock, and the sweep runs 90° clockwise to three o'clock.
        canvas.drawArc(ringRect, -90, 90, false, arcPaint);
    }
}
