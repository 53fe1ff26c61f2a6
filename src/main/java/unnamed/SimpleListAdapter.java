/*
 * Keeps items in one ArrayList. The add and clear methods change that list and then notify
 * observers, and getCount, getItem and getItemId read from it.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView adapter that owns its item list and the row layout id. Subclasses write getView.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<T>();

    public SimpleListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * The adapter's own list: changes to it show after notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Same as addItem, so it also notifies.
     */
    public void add(T item) {
        addItem(item);
    }

    /**
     * Adds the items in the collection's iteration order and notifies once, even when the
     * collection is empty.
     */
    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items are inserted before it.
        return position;
    }
}
