package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Wraps a list adapter and animates each row the first time it shows. Rows that show together
 * start one after another, DELAY_MILLIS apart. setListView must be called before rows animate.
 * Subclasses give the animators of one row.
 */
public abstract class AnimatedListAdapter extends BaseAdapter {
    protected static final long DURATION_MILLIS = 300;
    protected static final long DELAY_MILLIS = 100;

    private final BaseAdapter decoratedAdapter;
    private ListView listView;
    private int lastAnimatedPosition = -1;
    private long firstAnimationMillis = -1;

    public AnimatedListAdapter(BaseAdapter decoratedAdapter) {
        this.decoratedAdapter = decoratedAdapter;
        // Changes of the wrapped adapter reach the list through this one.
        decoratedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The animators of one row, played together.
     */
    protected abstract Animator[] getAnimators(ViewGroup parent, View view);

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return decoratedAdapter.areAllItemsEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = decoratedAdapter.getView(position, convertView, parent);
        if (listView != null && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            animateView(parent, view);
        }
        return view;
    }

    private void animateView(ViewGroup parent, View view) {
        long now = SystemClock.uptimeMillis();
        if (firstAnimationMillis == -1) {
            firstAnimationMillis = now;
        }
        // Rows that show together start DELAY_MILLIS apart; a row scrolled in later has waited
        // long enough and starts at once.
        long delay = Math.max(0, firstAnimationMillis + lastAnimatedPosition * DELAY_MILLIS - now);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(getAnimators(parent, view));
        set.setStartDelay(delay);
        set.setDuration(DURATION_MILLIS);
        set.start();
    }
}
