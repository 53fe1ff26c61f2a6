/*
 * Butter Knife binder that fills a WifiScanActivity's view fields from a source, such as the
 * activity itself or an inflated view, and empties them again in unbind(). The constructor looks
 * up each id through the Finder and stores the view straight into the target's fields. The
 * activity must be laid out first, because any missing id stops construction with the Finder's
 * error. unbind() clears every field the constructor set, then drops its own reference, so it can
 * run only once per binding.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.WifiScanActivity;
import com.ixredor.security.antivirus.view.CompleteMarkView;
import com.ixredor.security.antivirus.view.GradientView;
import com.ixredor.security.antivirus.view.RingView;

/**
 * Butterknife binder for a WifiScanActivity. It assigns the activity's view fields from the given
 * source and clears them again in unbind().
 */
public class WifiScanActivityBinding<T extends WifiScanActivity> implements Unbinder {
  /**
   * Reference to the activity being bound, set by the constructor and nulled by unbind(); null
   * therefore means the bindings have already been cleared.
   */
  protected T target;

  /**
   * Runs once the activity's content view exists: each lookup below either returns a view or
   * throws, and the quoted "field '...'" text names the field in that error, so a renamed id fails
   * here rather than later as a null view.
   */
  public WifiScanActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Typed lookups cast the found view to the given class, so a layout element of another type
    // fails at bind time instead of as a ClassCastException in the activity.
    target.background = finder.findRequiredViewAsType(source, R.id.background, "field 'background'", GradientView.class);
    // The untyped lookups give back a plain View, so layoutMessage, mLayoutContentScan,
    // layoutContentCheckConnection and light are only shown, hidden or animated as views.
    target.layoutMessage = finder.findRequiredView(source, R.id.layout_message, "field 'layoutMessage'");
    target.scanView = finder.findRequiredViewAsType(source, R.id.clean_rotating_ring, "field 'scanView'", RingView.class);
    target.mLayoutContentScan = finder.findRequiredView(source, R.id.content_scan, "field 'mLayoutContentScan'");
    target.mProgressCheckConnection = finder.findRequiredViewAsType(source, R.id.progress_check_connection, "field 'mProgressCheckConnection'", ImageView.class);
    target.mImageCheckConnection = finder.findRequiredViewAsType(source, R.id.check_connection, "field 'mImageCheckConnection'", ImageView.class);
    target.layoutContentCheckConnection = finder.findRequiredView(source, R.id.layout_content_check_connection, "field 'layoutContentCheckConnection'");
    target.imagePortalProgress = finder.findRequiredViewAsType(source, R.id.progress_scanning_portal, "field 'imagePortalProgress'", ImageView.class);
    target.imageCheckPortal = finder.findRequiredViewAsType(source, R.id.check_portal, "field 'imageCheckPortal'", ImageView.class);
    target.progress_scanning_internet = finder.findRequiredViewAsType(source, R.id.progress_scanning_internet, "field 'progress_scanning_internet'", ImageView.class);
    target.check_internet = finder.findRequiredViewAsType(source, R.id.check_internet, "field 'check_internet'", ImageView.class);
    target.progress_scanning_security = finder.findRequiredViewAsType(source, R.id.progress_scanning_security, "field 'progress_scanning_security'", ImageView.class);
    target.check_security = finder.findRequiredViewAsType(source, R.id.check_security, "field 'check_security'", ImageView.class);
    target.progress_strength = finder.findRequiredViewAsType(source, R.id.progress_strength, "field 'progress_strength'", ImageView.class);
    target.check_strength = finder.findRequiredViewAsType(source, R.id.check_strength, "field 'check_strength'", ImageView.class);
    target.mCompleteMarkView = finder.findRequiredViewAsType(source, R.id.scan_progress_complete_mark, "field 'mCompleteMarkView'", CompleteMarkView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.light = finder.findRequiredView(source, R.id.view_light1, "field 'light'");
  }

  /**
   * Clears the same 18 fields the constructor assigned, so the activity keeps no views after it is
   * destroyed.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second unbind() on the same binding throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.layoutMessage = null;
    target.scanView = null;
    target.mLayoutContentScan = null;
    target.mProgressCheckConnection = null;
    target.mImageCheckConnection = null;
    target.layoutContentCheckConnection = null;
    target.imagePortalProgress = null;
    target.imageCheckPortal = null;
    target.progress_scanning_internet = null;
    target.check_internet = null;
    target.progress_scanning_security = null;
    target.check_security = null;
    target.progress_strength = null;
    target.check_strength = null;
    target.mCompleteMarkView = null;
    target.mToolbar = null;
    target.light = null;

    // Cleared last, so an exception from the check above leaves the earlier state untouched.
    this.target = null;
  }
}
