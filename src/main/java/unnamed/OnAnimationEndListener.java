/*
 * Lets a listener override only the callbacks it needs; any callback it leaves alone does nothing.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty methods; listeners mostly override onAnimationEnd.
 */
public class OnAnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
