/*
 * Draws a white circular outline and a check mark, revealed by one progress value from 0 to 1.
 * playAnimation drives that value with a decelerating ValueAnimator, and each update stores it and
 * calls invalidate. onDraw then splits the value into a ring share and a mark share. The animator
 * field tracks the current run, so a new call can cancel the old one without the old run firing
 * the listener. Until the first animation runs, progress stays at 1, so the full ring and mark are
 * shown.
 */
package com.ixredor.security.antivirus.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A white ring with a check mark. playAnimation draws the ring, then the mark, and then calls the
 * AnimationListener.
 */
public class CompleteMarkView extends View {
    /** Length of the whole animation. */
    public static final long ANIMATION_DURATION_MS = 800;

    public interface AnimationListener {
        void onAnimationFinished();
    }

    /**
     * One paint strokes both the ring and the mark, so both share the same colour, width and round
     * caps.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt in each frame from the current size. drawnPath receives the visible part, and both
     * are reused so onDraw allocates no new Path.
     */
    private final Path markPath = new Path();
    private final Path drawnPath = new Path();
    private AnimationListener animationListener;
    private ValueAnimator animator;
    /** 0 to 1: the first half draws the ring, the second the mark. */
    private float progress = 1f;

    public CompleteMarkView(Context context) {
        super(context);
        init();
    }

    public CompleteMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompleteMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 6dp turned into pixels, so density 2 gives 12px. onDraw subtracts this
        // width from the radius to keep the stroke inside the view.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Starts over from an empty view. The listener set when the animation ends is called.
     */
    public void playAnimation() {
        // Cancelling fires the old run's cancel and end callbacks, and its canceled flag stops it
        // from calling the listener for the dropped run.
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(ANIMATION_DURATION_MS);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.addListener(new unnamed.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reference is cleared only when the ending run is still the current one, so a
                // newer run is never forgotten.
                if (animator == anim) {
                    animator = null;
                }
                if (!canceled && animationListener != null) {
                    animationListener.onAnimationFinished();
                }
            }
        });
        animator = anim;
        // Reset before start, so any frame drawn before the first update already shows an empty
        // view.
        progress = 0f;
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The size is zero before layout, and then nothing is drawn.
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200x300 view with a 12px stroke has its centre at (100,150) and a radius of
        // 200/2 - 12 = 88.
        float radius = size / 2f - paint.getStrokeWidth();

        // The ring takes the first half of progress. At progress 0.25, ring is 0.5, so a 180° arc
        // is drawn clockwise from 12 o'clock (-90°). Because of the decelerate interpolator, this
        // half finishes in less than half the duration.
        float ring = Math.min(progress * 2f, 1f);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, 360 * ring, false, paint);

        // The mark takes the second half of progress. At progress 0.75, mark is 0.5, so half the
        // path length is drawn.
        float mark = Math.max(progress * 2f - 1f, 0f);
        if (mark > 0f) {
            markPath.reset();
            // The points are fractions of the radius, so the mark scales with the view.
            markPath.moveTo(cx - radius * 0.45f, cy);
            markPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            markPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            PathMeasure measure = new PathMeasure(markPath, false);
            drawnPath.reset();
            // Copies the first mark-fraction of the path's length into drawnPath, starting with a
            // moveTo, so the mark grows from its left end.
            measure.getSegment(0, measure.getLength() * mark, drawnPath, true);
            canvas.drawPath(drawnPath, paint);
        }
    }
}
