/*
 * Implements Butter Knife's Unbinder for a scan activity. The constructor looks up each view by
 * resource id through the Finder and writes it into the matching field of the target. unbind later
 * sets every one of those fields back to null. The target reference is held only between these two
 * calls. Each lookup is a required one, so a layout that lacks any of these ids fails when
 * binding, and the quoted field name describes which view was missing.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.DeepScanActicity;
import com.ixredor.security.antivirus.view.BootView;
import com.ixredor.security.antivirus.view.GradientView;
import com.ixredor.security.antivirus.view.RoundProgressView;

public class DeepScanBinding<T extends DeepScanActicity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the sign that the bindings are
   * gone.
   */
  protected T target;

  public DeepScanBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToobar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToobar'", Toolbar.class);
    target.mBootView = finder.findRequiredViewAsType(source, R.id.boot_view_deep, "field 'mBootView'", BootView.class);
    target.mGradientView = finder.findRequiredViewAsType(source, R.id.gradient_deep, "field 'mGradientView'", GradientView.class);
    target.mCoutFile = finder.findRequiredViewAsType(source, R.id.txt_count_file, "field 'mCoutFile'", TextView.class);
    target.mPath = finder.findRequiredViewAsType(source, R.id.txt_name_path, "field 'mPath'", TextView.class);
    target.mViewDeep = finder.findRequiredViewAsType(source, R.id.view_deep, "field 'mViewDeep'", RelativeLayout.class);
    target.mScan1 = finder.findRequiredViewAsType(source, R.id.img_scan_1, "field 'mScan1'", ImageView.class);
    target.mScan2 = finder.findRequiredViewAsType(source, R.id.img_scan_2, "field 'mScan2'", ImageView.class);
    target.mScan3 = finder.findRequiredViewAsType(source, R.id.img_scan_3, "field 'mScan3'", ImageView.class);
    target.mScan4 = finder.findRequiredViewAsType(source, R.id.img_scan_4, "field 'mScan4'", ImageView.class);
    // Unlike the other lookups, this one is untyped, so mLayoutScan receives a plain View.
    target.mLayoutScan = finder.findRequiredView(source, R.id.layout_anim_scan, "field 'mLayoutScan'");
    target.mProgressScan = finder.findRequiredViewAsType(source, R.id.progress_scan_virus, "field 'mProgressScan'", RoundProgressView.class);
    target.mTextProcess = finder.findRequiredViewAsType(source, R.id.text_process, "field 'mTextProcess'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToobar = null;
    target.mBootView = null;
    target.mGradientView = null;
    target.mCoutFile = null;
    target.mPath = null;
    target.mViewDeep = null;
    target.mScan1 = null;
    target.mScan2 = null;
    target.mScan3 = null;
    target.mScan4 = null;
    target.mLayoutScan = null;
    target.mProgressScan = null;
    target.mTextProcess = null;

    // Clearing the target last drops the reference to the activity and makes any later unbind fail
    // the check above.
    this.target = null;
  }
}
