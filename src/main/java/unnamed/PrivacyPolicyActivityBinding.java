/*
 * Butter Knife view binding for PrivacyPolicyActivity. The constructor looks up the toolbar, web
 * view, loading spinner and no-internet text by id through the Finder and stores them in the
 * activity's fields, and unbind sets those fields to null. Each lookup is required, so a missing
 * view or a wrong type fails at construction. unbind may run once, because a second call finds
 * target cleared and throws.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.more.PrivacyPolicyActivity;
import com.ixredor.security.antivirus.view.AntivirusTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class PrivacyPolicyActivityBinding<T extends PrivacyPolicyActivity> implements Unbinder {
    protected T target;

    public PrivacyPolicyActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.circularProgressBar = finder.findRequiredViewAsType(source, R.id.progres_loading, "field 'circularProgressBar'", CircularProgressBar.class);
        target.textView = finder.findRequiredViewAsType(source, R.id.txt_no_internet, "field 'textView'", AntivirusTextView.class);
    }

    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        PrivacyPolicyActivity target = this.target;
        target.mToolbar = null;
        target.mWebView = null;
        target.circularProgressBar = null;
        target.textView = null;
        this.target = null;
    }
}
