/*
 * Paints the view's background with a two-colour vertical GradientDrawable and moves it between
 * ColorState pairs. colorState holds the target state and changes at once, even mid-blend.
 * topColor and bottomColor hold the colours actually shown, and applyColors is the only place that
 * updates them and the drawable. animateColorState blends from the shown colours, so an
 * interrupted change carries on from where it stopped instead of jumping. Only one animator is
 * kept, and both setColorState and animateColorState cancel it first.
 */
package com.ixredor.security.antivirus.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A top-to-bottom gradient background showing one of three colour states. A state is set at once
 * or blended in over a given time.
 */
public class GradientView extends View {

    /**
     * Each state is a pair of opaque ARGB colours: top, then bottom.
     */
    public enum ColorState {
        NORMAL(0xFF1E88E5, 0xFF0D47A1),
        ORANGE(0xFFFFA726, 0xFFE65100),
        RED(0xFFEF5350, 0xFFB71C1C);

        final int topColor;
        final int bottomColor;

        ColorState(int topColor, int bottomColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }
    }

    /**
     * Told when a state change starts and when it ends. A change replaced by a newer one never
     * ends.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * The zero colours are placeholders only: init replaces them before the view is shown.
     */
    private final GradientDrawable gradient = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0, 0});
    private ColorState colorState = ColorState.NORMAL;
    private int topColor;
    private int bottomColor;
    private ValueAnimator animator;

    public GradientView(Context context) {
        super(context);
        init();
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackground(gradient);
        // Starts in NORMAL, so the shown colours and colorState agree from construction on.
        applyColors(colorState.topColor, colorState.bottomColor);
    }

    public ColorState getColorState() {
        return colorState;
    }

    /**
     * Shows the state at once, stopping any change under way.
     */
    public void setColorState(ColorState state) {
        cancelAnimation();
        colorState = state;
        applyColors(state.topColor, state.bottomColor);
    }

    public void animateColorState(ColorState state, long duration) {
        animateColorState(state, duration, null);
    }

    /**
     * Blends from the colours shown now to the state's over duration ms.
     */
    public void animateColorState(final ColorState state, long duration, final AnimationListener listener) {
        cancelAnimation();
        // Set before the blend runs, so getColorState reports the target while colours are still
        // changing.
        colorState = state;
        // Captured from what is on screen now. A blend from NORMAL to RED that is interrupted
        // halfway by ORANGE starts from the half-mixed colours, not from RED's.
        final int fromTop = topColor;
        final int fromBottom = bottomColor;
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the linear interpolator, this fraction is elapsed time over duration. Each
                // corner colour is interpolated separately by ArgbEvaluator.
                float f = animation.getAnimatedFraction();
                applyColors((Integer) evaluator.evaluate(f, fromTop, state.topColor),
                        (Integer) evaluator.evaluate(f, fromBottom, state.bottomColor));
            }
        });
        anim.addListener(new unnamed.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A run cancelled by a newer change still receives onAnimationEnd. This flag keeps
                // it from reporting an end, as the interface promises.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reference is cleared only if this run is still current, so a newer run is
                // never dropped.
                if (animator == anim) {
                    animator = null;
                }
                if (!canceled && listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // The field is cleared before cancel, so when the cancelled run's end callback fires,
            // it finds another value and leaves the field alone.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void applyColors(int top, int bottom) {
        topColor = top;
        bottomColor = bottom;
        // The new colour array replaces the drawable's colours; invalidate then redraws the
        // background.
        gradient.setColors(new int[] {top, bottom});
        invalidate();
    }
}
