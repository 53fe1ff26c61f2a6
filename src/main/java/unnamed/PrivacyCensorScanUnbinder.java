/*
 * Connects PrivacyCensorScanActivity to its layout. The constructor fills four activity fields
 * with views found by id, failing if any view is missing or has another type, and unbind sets them
 * back to null. No listeners are attached, so clearing fields is all unbind has to do.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.PrivacyCensorScanActivity;
import com.ixredor.security.antivirus.view.DeepScanningView;

/**
 * View binding for PrivacyCensorScanActivity: toolbar, counter, app name and scanning view.
 */
public class PrivacyCensorScanUnbinder<T extends PrivacyCensorScanActivity> implements Unbinder {
    protected T target;

    public PrivacyCensorScanUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScanAppCount = finder.findRequiredViewAsType(source, R.id.permission_scan_counter, "field 'mScanAppCount'", TextView.class);
        target.mScanApp = finder.findRequiredViewAsType(source, R.id.permission_scan_app, "field 'mScanApp'", TextView.class);
        target.mDeepScanningView = finder.findRequiredViewAsType(source, R.id.scanview, "field 'mDeepScanningView'", DeepScanningView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once; target is cleared at the end, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mScanAppCount = null;
        target.mScanApp = null;
        target.mDeepScanningView = null;

        this.target = null;
    }
}
