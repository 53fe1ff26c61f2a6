/*
 * Connects OptimizationActivity to its layout. The constructor stores seven views in the
 * activity's fields and gives the resolve button a debounced listener that calls the activity's
 * reslove method. unbind sets those fields to null, detaches the listener and clears target, so it
 * can run only once.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.OptimizationActivity;
import com.ixredor.security.antivirus.view.BootView;

/**
 * View binding for OptimizationActivity: its views and the resolve click.
 */
public class OptimizationActivityBinding<T extends OptimizationActivity> implements Unbinder {
    protected T target;

    private View resolveView;

    /**
     * target is final so the listener can call it.
     */
    public OptimizationActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // These three are found as plain View, so there is no type check, but a missing id still
        // fails.
        target.mLauyoutInfoIssues = finder.findRequiredView(source, R.id.info_issues, "field 'mLauyoutInfoIssues'");
        target.mLauyoutInfoIssuesTopHeader = finder.findRequiredView(source, R.id.topheader, "field 'mLauyoutInfoIssuesTopHeader'");
        target.mLauyoutInfoIssuesHeader = finder.findRequiredView(source, R.id.info_issues_header, "field 'mLauyoutInfoIssuesHeader'");
        target.mListViewIssues = finder.findRequiredViewAsType(source, R.id.issues, "field 'mListViewIssues'", ListView.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBootView = finder.findRequiredViewAsType(source, R.id.boot_view, "field 'mBootView'", BootView.class);
        target.mTextNumIssues = finder.findRequiredViewAsType(source, R.id.tv_num_of_issues, "field 'mTextNumIssues'", TextView.class);

        // The button has no field on the activity; resolveView is the only reference unbind can
        // use to detach its listener.
        resolveView = finder.findRequiredView(source, R.id.btn_reslove, "method 'reslove'");
        resolveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Debounced, so a quick double tap starts reslove once rather than twice.
                target.reslove();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLauyoutInfoIssues = null;
        target.mLauyoutInfoIssuesTopHeader = null;
        target.mLauyoutInfoIssuesHeader = null;
        target.mListViewIssues = null;
        target.mToolbar = null;
        target.mBootView = null;
        target.mTextNumIssues = null;

        // Detaching the listener before dropping the reference stops the button from keeping the
        // activity reachable through the listener.
        resolveView.setOnClickListener(null);
        resolveView = null;

        // Cleared last, so a second unbind fails the check above.
        this.target = null;
    }
}
