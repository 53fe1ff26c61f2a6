/*
 * Fills ScanActivity's four view fields from source in the constructor and nulls them in unbind.
 * It attaches no listeners, so only the target reference needs releasing.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.ScanActivity;

/**
 * View binding for ScanActivity: its toolbar, progress bar, percent and app name.
 */
public class ScanActivityBinding<T extends ScanActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if its id is missing from source or the view is not of the given class.
     */
    public ScanActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_scan, "field 'mProgressBar'", ProgressBar.class);
        target.mTextPercent = finder.findRequiredViewAsType(source, R.id.txt_scan_percent, "field 'mTextPercent'", TextView.class);
        target.mTextApp = finder.findRequiredViewAsType(source, R.id.txt_scan_app, "field 'mTextApp'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is null once this method has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mProgressBar = null;
        target.mTextPercent = null;
        target.mTextApp = null;

        this.target = null;
    }
}
