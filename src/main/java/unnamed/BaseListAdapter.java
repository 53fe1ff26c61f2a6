/*
 * Generic RecyclerView adapter over a list of items. Subclasses supply the layout id, the holder
 * factory, the binding and the click handlers, while the adapter does inflation, counting and
 * listener wiring. onCreateViewHolder inflates getLayoutId() and passes the view to
 * createViewHolder. onBindViewHolder takes the item at the position, calls onBindItem, then sets
 * click and long-click listeners that hand the holder, view and item back to the subclass.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<O, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = BaseListAdapter.class.getSimpleName();
    private Context context;
    private List<O> items = null;
    private LayoutInflater inflater;

    public abstract int getLayoutId();

    public BaseListAdapter(Context context, List<O> items) {
        this.context = context;
        // A null list becomes an empty ArrayList, so items is not null after construction; a given
        // list is used directly, not copied.
        this.items =  items == null ? new ArrayList<O>(0) : items;
        this.inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BaseListAdapter<O, VH> addItem(O item) {
        // Null items are ignored; each added item triggers a full notifyDataSetChanged.
        if (item != null) {
            this.items.add(item);
            this.notifyDataSetChanged();
        }

        return this;
    }

    protected abstract void onItemLongClick(final VH holder, final View view, final O item);

    protected abstract void onBindItem(VH holder, O item, int position);

    public Context getContext() {
        return this.context;
    }

    protected abstract VH createViewHolder(View view);

    protected abstract void onItemClick(final VH holder, final View view, final O item);

    public void clear() {
        if (this.items != null) {
            this.items.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final View view = holder.itemView;
        final O item = this.items.get(position);

        onBindItem(holder, item, position);

        // Listeners are set again on every bind and capture this bind's item, so a recycled view
        // reports the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, v, item);
            }
        });


        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick(holder, view, item);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent still
        // supplies the layout params.
        final View view = inflater.inflate(getLayoutId(), parent, false);
        return createViewHolder(view);
    }

}
