package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows slide in from the right edge of the list.
 */
public class SlideInListAdapter extends AnimatedListAdapter {

    public SlideInListAdapter(BaseAdapter decoratedAdapter) {
        super(decoratedAdapter);
    }

    @Override
    protected Animator[] getAnimators(ViewGroup parent, View view) {
        // The row starts off screen, so it does not flash in place before its delay ends.
        view.setTranslationX(parent.getWidth());
        return new Animator[] {ObjectAnimator.ofFloat(view, "translationX", parent.getWidth(), 0)};
    }
}
