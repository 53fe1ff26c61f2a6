/*
 * Maps the row's ids onto holder fields: R.id.name fills name, R.id.sum fills sum, R.id.image
 * fills icon and R.id.check fills checkBox. The lookup fails if a view is absent or of the wrong
 * type. After unbind the binding holds no holder and cannot be unbound again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.adapter.AppAdapter;

/**
 * Fills the app row's view fields in the holder when constructed, and clears them all on unbind.
 */
public class AppListViewHolderBinding<T extends AppAdapter.AppListViewHolder> implements Unbinder {
	protected T target;

	public AppListViewHolderBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.sum = finder.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
		target.icon = finder.findRequiredViewAsType(source, R.id.image, "field 'icon'", ImageView.class);
		target.checkBox = finder.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// This is only null after an earlier unbind, so a repeated call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.name = null;
		target.sum = null;
		target.icon = null;
		target.checkBox = null;

		this.target = null;
	}
}
