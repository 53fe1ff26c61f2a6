/*
 * The constructor fills four view fields of WhiteListActivity from source, and unbind nulls them.
 * No listeners are attached, so nothing else needs undoing.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.whitelist.WhiteListActivity;

/**
 * Binds WhiteListActivity's progress bar, app list, empty text and toolbar.
 */
public class WhiteListActivityBinding<T extends WhiteListActivity> implements Unbinder {
    protected T target;

    /**
     * Any id missing from source, or a view of another class, makes the Finder throw and leaves
     * the later fields unset.
     */
    public WhiteListActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.lv_whitelist, "field 'mListView'", ListView.class);
        target.mTextView = finder.findRequiredViewAsType(source, R.id.tv_no_item, "field 'mTextView'", TextView.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // Throws on a second call, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mProgressBar = null;
        target.mListView = null;
        target.mTextView = null;
        target.mToolbar = null;
        this.target = null;
    }
}
