/*
 * Static helpers that build view animations in two styles: property Animators (ObjectAnimator,
 * AnimatorSet, PropertyValuesHolder) and view Animations (RotateAnimation, AlphaAnimation,
 * AnimationSet). The holder helpers feed createAnimator and createPropertyAnimator, and their
 * results can be combined with createTogether and delayed with withStartDelay. pulse and
 * animateVisibility start their animations themselves instead of returning them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationFactory {

    /**
     * Set a start delay to an animator and return it.
     */
    public static Animator withStartDelay(Animator animator, long startDelay) {
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Play a number of Animators together.
     */
    public static Animator createTogether(TimeInterpolator interpolator, Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        // An interpolator set on an AnimatorSet is applied to every child, replacing the
        // children's own interpolators.
        set.setInterpolator(interpolator);
        set.playTogether(animators);
        return set;
    }

    /**
     * Create an Animator from a view and a list of Animator properties to animate.
     */
    public static Animator createAnimator(View view, Interpolator interpolator, PropertyValuesHolder ... values) {
        Animator animator = createPropertyAnimator(view, values);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static Animator createPropertyAnimator(View view, PropertyValuesHolder ... values) {
        // One animator drives all the given properties of the view together, each along its own
        // holder's values.
        return ObjectAnimator.ofPropertyValuesHolder(view, values);
    }

    public static PropertyValuesHolder createAlphaHolder(float ...values) {
        // Values are alpha keyframes, e.g. (0f, 1f) fades in; with a single value the animation
        // starts from the view's current alpha.
        return PropertyValuesHolder.ofFloat("alpha", values);
    }

    public static PropertyValuesHolder createTranslationYHolder(float ...values) {
        return PropertyValuesHolder.ofFloat("translationY", values);
    }

    public static Animation createRotation(long duration, int degrees) {
        // Turns from 0 to degrees about the view's own centre (half its width and half its
        // height); negative degrees turn counter-clockwise.
        RotateAnimation rotate = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        return rotate;
    }

    public static Animation createFadeIn(long duration,long startOffset,OnAnimationEndListener animEndListener) {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(duration);
        if(startOffset != 0)
            fadeIn.setStartOffset(startOffset);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.setAnimationListener(animEndListener);
        return fadeIn;
    }

    public static void pulse(final View view, long visibleTime) {
        view.setVisibility(View.VISIBLE);
		// Alpha keyframes 0, 1, 0: in each cycle the view fades in and back out while it grows
		// from half size to three times its size.
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha",
				0f, 1f, 0f);
		fadeAnim.setRepeatMode(ValueAnimator.RESTART);
		// With infinite restarts the pulse never ends, and the method returns no handle to stop
		// it.
		fadeAnim.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 3f);
		scaleX.setRepeatMode(ValueAnimator.RESTART);
		scaleX.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 3f);
		scaleY.setRepeatMode(ValueAnimator.RESTART);
		scaleY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(fadeAnim, scaleX, scaleY);
        // Duration on the set overrides each child's duration, so one cycle of all three animators
        // lasts 2000 ms.
        mAnimatorSet.setDuration(2000);
        // The view is already VISIBLE during this delay, so it shows with its current alpha and
        // scale until the first cycle begins.
        mAnimatorSet.setStartDelay(visibleTime);
        mAnimatorSet.start();
    }

    /**
     * Animate visibility of a view using a common end listener.
     */
    public static void animateVisibility(final View view, final boolean hideOnEnd, Animation... animations){
        if (view != null) {
            // false lets each added animation keep its own interpolator instead of sharing one.
            AnimationSet set = new AnimationSet(false);
            for(int i =0;i < animations.length;i++){
                set.addAnimation(animations[i]);
            }
            // Shows the view when the set starts; when hideOnEnd is true it is set INVISIBLE at
            // the end, so it still takes up layout space.
            set.setAnimationListener(new OnAnimationEndListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (hideOnEnd) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            });
            view.startAnimation(set);
        }
    }
}
