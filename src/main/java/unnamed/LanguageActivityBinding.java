/*
 * Fills LanguageActivity's toolbar and list fields from the source when constructed, and sets them
 * back to null in unbind, which can run only once.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.LanguageActivity;

/**
 * Binds LanguageActivity's toolbar and language list.
 */
public class LanguageActivityBinding<T extends LanguageActivity> implements Unbinder {
    protected T target;

    public LanguageActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails if the layout lacks the id or the view has another type.
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.items, "field 'mListView'", ListView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mToolbar = null;
        target.mListView = null;
        this.target = null;
    }
}
