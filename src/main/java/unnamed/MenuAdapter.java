/*
 * Supplies the navigation drawer's five fixed rows (security check, tools, feedback, rate and
 * settings), each an icon and a title from resources. getView fills a row from its MenuItem and
 * reports clicks by position to the single listener set through setOnMenuItemClickListener. A
 * listener therefore maps positions 0 to 4 in the order the items are added.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

public class MenuAdapter extends SimpleListAdapter<MenuItem> {
    private LayoutInflater inflater;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public MenuAdapter(Context context) {
        super(context, R.layout.item_drawer);
        this.inflater = LayoutInflater.from(getContext());
        addItem(new MenuItem(R.drawable.navigation_page_ic_check_security, context.getString(R.string.security_checking)));
        addItem(new MenuItem(R.drawable.navigation_page_ic_tool_box, context.getString(R.string.menu_tool)));
        addItem(new MenuItem(R.drawable.navigation_page_ic_feedback, context.getString(R.string.menu_feedback)));
        addItem(new MenuItem(R.drawable.navigation_page_ic_rating, context.getString(R.string.menu_rate)));
        addItem(new MenuItem(R.drawable.navigation_page_ic_setting, context.getString(R.string.menu_setting)));
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.listener = onMenuItemClickListener;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; only a null view is inflated, without a parent.
        if (view == null) {
            view = this.inflater.inflate(getLayoutId(), null, false);
        }
        MenuItem menuItem = getItem(position);
        ImageView imageView = (ImageView) ViewUtils.findViewCached(view, R.id.menu_icon);
        TextView textView = (TextView) ViewUtils.findViewCached(view, R.id.menu_name);
        imageView.setImageResource(menuItem.icon);
        textView.setText(menuItem.title);
        // A new click listener is set on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set, clicks are ignored.
                if (MenuAdapter.this.listener != null) {
                    MenuAdapter.this.listener.onMenuItemClick(position);
                }
            }
        });
        return view;
    }
}
