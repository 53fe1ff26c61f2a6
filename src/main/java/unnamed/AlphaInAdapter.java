package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows fade in.
 */
public class AlphaInAdapter extends AnimatedListAdapter {

    public AlphaInAdapter(BaseAdapter decoratedAdapter) {
        super(decoratedAdapter);
    }

    @Override
    protected Animator[] getAnimators(ViewGroup parent, View view) {
        // The row starts transparent, so it does not flash in place before its delay ends.
        view.setAlpha(0f);
        return new Animator[] {ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
