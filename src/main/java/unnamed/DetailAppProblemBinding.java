/*
 * The constructor looks up each required view by id and stores it into the activity's fields,
 * giving the three buttons click listeners that call the activity's uninstall, fix and ignore
 * methods. unbind() undoes all of it, and it may run only once.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.DetailAppProblemActivity;

/**
 * View binding for DetailAppProblemActivity: its views and the uninstall, fix and ignore clicks.
 */
public class DetailAppProblemBinding<T extends DetailAppProblemActivity> implements Unbinder {
    protected T target;

    private View uninstallView;
    private View fixView;
    private View ignoreView;

    /**
     * Finder resolves views from source, which may be the activity itself or a view. Each
     * description string goes into the error raised when that id is missing from the layout.
     */
    public DetailAppProblemBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIcon = finder.findRequiredViewAsType(source, R.id.iv_problem_icon, "field 'mIcon'", ImageView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_problem_title, "field 'mTitle'", TextView.class);
        target.mMessage = finder.findRequiredViewAsType(source, R.id.tv_problem_message, "field 'mMessage'", TextView.class);
        target.mPermissionsTitle = finder.findRequiredViewAsType(source, R.id.tv_permissions_title, "field 'mPermissionsTitle'", TextView.class);
        target.mPermissions = finder.findRequiredViewAsType(source, R.id.ll_permissions, "field 'mPermissions'", LinearLayout.class);

        uninstallView = finder.findRequiredView(source, R.id.btn_uninstall, "field 'mBtnUninstall' and method 'uninstall'");
        target.mBtnUninstall = uninstallView;
        // The debouncing listener filters rapid repeat clicks, so a double tap doesn't start two
        // uninstalls.
        uninstallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uninstall();
            }
        });
        fixView = finder.findRequiredView(source, R.id.btn_fix, "field 'mBtnFix' and method 'fix'");
        target.mBtnFix = fixView;
        fixView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fix();
            }
        });
        ignoreView = finder.findRequiredView(source, R.id.btn_ignore, "field 'mBtnIgnore' and method 'ignore'");
        target.mBtnIgnore = ignoreView;
        ignoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ignore();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared at the end, so a second unbind finds null here and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mMessage = null;
        target.mPermissionsTitle = null;
        target.mPermissions = null;
        target.mBtnUninstall = null;
        target.mBtnFix = null;
        target.mBtnIgnore = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, so the
        // released views no longer keep it reachable.
        uninstallView.setOnClickListener(null);
        uninstallView = null;
        fixView.setOnClickListener(null);
        fixView = null;
        ignoreView.setOnClickListener(null);
        ignoreView = null;

        this.target = null;
    }
}
