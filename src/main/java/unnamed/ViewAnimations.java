/*
 * Static helpers that animate views: a lift-and-dim bounce, list rows sliding off screen, a
 * zoom-out, and a cross-fade between two views. Each method builds its animators, starts them and
 * returns nothing. Callers learn of completion only through the listeners they pass in, or through
 * a delayed post in slideOutListItems.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.ixredor.security.antivirus.R;

public final class ViewAnimations {

    public static void startBounceAnimation(final Context context, final View view) {
        final DecelerateInterpolator interpolator = new DecelerateInterpolator();

        // Lifts the view 25 dp upward (negative translationY), converted to pixels for the screen
        // density.
        ObjectAnimator liftAni = ObjectAnimator.ofFloat(view, "translationY", new float[] {
                0.0F, -DisplayUtils.dpToPx(context, 25.0F)
        });
        liftAni.setDuration(1000L);
        liftAni.setInterpolator(interpolator);
        // A repeat count of 1 with RESTART plays each animator twice, so the set runs about 2000
        // ms: lift, jump back, lift again.
        liftAni.setRepeatCount(1);
        liftAni.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator fadeoutAni = ObjectAnimator.ofFloat(view, "alpha", new float[] {
                1.0F, 0.5F
        });
        fadeoutAni.setDuration(1000L);
        fadeoutAni.setInterpolator(interpolator);
        fadeoutAni.setRepeatCount(1);
        fadeoutAni.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet aniAll = new AnimatorSet();
        aniAll.playTogether(new Animator[] {
                liftAni, fadeoutAni
        });

        // View Animations run on top of the property animators: a fade-in starts with the set and
        // a fade-out starts when it ends, and the view is set GONE only after that fade-out
        // finishes.
        aniAll.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                view.setVisibility(View.VISIBLE);
                Animation animFadeIn = AnimationUtils.loadAnimation(context,
                        R.anim.access_finish_slide_arrow_fade_in);
                view.startAnimation(animFadeIn);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                Animation animFadeOut = AnimationUtils.loadAnimation(context,
                        R.anim.access_finish_slide_arrow_fade_out);
                animFadeOut.setAnimationListener(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                });
                view.startAnimation(animFadeOut);
            }
        });

        aniAll.start();
    }

    public static void slideOutListItems(final Context context, final ListView listView, final long delay, final OnAnimationEndListener listener) {
        if (listView != null) {
            // Counts the visible rows, e.g. first 3 and last 7 give 5; getChildAt takes indexes
            // among the attached children, so 0 is the first visible row.
            final int size = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
            for (int i = 0; i < size; ++i) {
                final View child = listView.getChildAt(i);

                final Animation animation =
                        new TranslateAnimation(0.0f, -DisplayUtils.getScreenWidth(context), 0.0f, 0.0f);
                // fillAfter keeps the rows off screen after the animation instead of letting them
                // snap back.
                animation.setFillAfter(true);
                // Rows start together but their durations grow, e.g. with delay 100 they take 100,
                // 200, 300 ms, so lower rows finish later.
                animation.setDuration(delay * (i + 1));
                animation.setInterpolator(new AccelerateInterpolator());
                child.startAnimation(animation);
            }
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAnimationEnd(null);
                    }
                }
            }, delay * size);
        }
    }

    public static void zoomOut(final View view, final long duration, final AnimatorListener listener) {

        // Together with scaleX, shrinks the view to nothing on both axes.
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(view, "scaleY", new float[] {
                1.0F, 0.0F
        });
        scaleYAni.setInterpolator(new AccelerateInterpolator());
        scaleYAni.setDuration(duration);

        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(view, "scaleX", new float[] {
                1.0F, 0.0F
        });
        scaleXAni.setInterpolator(new AccelerateInterpolator());
        scaleXAni.setDuration(duration);

        ObjectAnimator aniFade = ObjectAnimator.ofFloat(view, "alpha", new float[] {
                1.0F, 1.0F, 0.0F
        });
        aniFade.setDuration(duration);

        AnimatorSet aniSet = new AnimatorSet();
        aniSet.playTogether(new Animator[] {
                scaleYAni, scaleXAni, aniFade
        });
        // The listener is added as given; the view stays at scale 0 and alpha 0 afterwards.
        aniSet.addListener(listener);
        aniSet.start();
    }

    // Fades in showView while fading out hideView.
    public static void crossFade(final View showView, final View hideView, final long duration) {
        // ofFloat with no target makes a plain 0-to-1 value animator; the update listener applies
        // v to showView and 1 - v to hideView, so their alphas always add up to 1.
        ValueAnimator crossFadeAni = ObjectAnimator.ofFloat(0f, 1f);
        crossFadeAni.setInterpolator(new LinearInterpolator());
        crossFadeAni.setDuration(duration);

        crossFadeAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                showView.setAlpha(v);
                hideView.setAlpha(1 - v);
            }
        });

        crossFadeAni.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {
                // Only showView's visibility changes; hideView ends at alpha 0 but stays VISIBLE,
                // so it still takes up layout space.
                showView.setVisibility(View.VISIBLE);
            }
        });

        crossFadeAni.start();

    }

}
