/*
 * Binds the toolbar, the recycler view and the loading view of a ToolBoxActivity from a source,
 * and clears them on unbind. All three lookups are required, and unbind may run only once because
 * it drops the target.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.toolbox.LoadingView;
import com.ixredor.security.antivirus.toolbox.ToolBoxActivity;

public class ToolBoxActivityBinding<T extends ToolBoxActivity> implements Unbinder {
	protected T target;

	public ToolBoxActivityBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.recyclerView = finder.findRequiredViewAsType(source, R.id.rcv_hotfile, "field 'recyclerView'", RecyclerView.class);
		target.mLoadingView = finder.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingView'", LoadingView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolbar = null;
		target.recyclerView = null;
		target.mLoadingView = null;

		// Dropping the target lets a second unbind see the cleared state and throw.
		this.target = null;
	}
}
