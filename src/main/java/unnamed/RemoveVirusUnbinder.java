/*
 * Connects RemoveVirus to its layout. The constructor stores nine views in the activity's fields,
 * each checked for its type, and gives the remove button a debounced listener that calls
 * removeVirus. unbind sets the fields to null, detaches the listener and clears target, so it
 * works only once.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.RemoveVirus;
import com.ixredor.security.antivirus.view.BootView;

/**
 * Binds RemoveVirus's view fields and the remove button's click; unbind reverses both.
 */
public class RemoveVirusUnbinder<T extends RemoveVirus> implements Unbinder {
  protected T target;

  private View removeButton;

  /**
   * target is final so the listener can call it.
   */
  public RemoveVirusUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewThreat = finder.findRequiredViewAsType(source, R.id.view_threat, "field 'mViewThreat'", LinearLayout.class);
    target.mRemoveView = finder.findRequiredViewAsType(source, R.id.remove_view, "field 'mRemoveView'", RelativeLayout.class);
    target.mCountFile = finder.findRequiredViewAsType(source, R.id.txt_count_app, "field 'mCountFile'", TextView.class);
    target.mVirus = finder.findRequiredViewAsType(source, R.id.txt_storage_virus, "field 'mVirus'", TextView.class);
    target.mVirusTitle = finder.findRequiredViewAsType(source, R.id.txt_detected, "field 'mVirusTitle'", TextView.class);
    target.mSubtitle = finder.findRequiredViewAsType(source, R.id.virus_subtitle, "field 'mSubtitle'", TextView.class);
    target.mBootView = finder.findRequiredViewAsType(source, R.id.boot_view_remove, "field 'mBootView'", BootView.class);
    // The remove button is found once as a View, which takes the listener, and cast to Button for
    // the field, so both refer to the same view.
    view = finder.findRequiredView(source, R.id.btn_remove_virus, "field 'mRemoveVirus' and method 'removeVirus'");
    target.mRemoveVirus = finder.castView(view, R.id.btn_remove_virus, "field 'mRemoveVirus'", Button.class);
    removeButton = view;
    // Debounced, so rapid taps do not start removeVirus several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.removeVirus();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mViewThreat = null;
    target.mRemoveView = null;
    target.mCountFile = null;
    target.mVirus = null;
    target.mVirusTitle = null;
    target.mSubtitle = null;
    target.mBootView = null;
    target.mRemoveVirus = null;

    // mRemoveVirus is already null by this point, so the listener is detached through this
    // binding's own reference to the same view.
    removeButton.setOnClickListener(null);
    removeButton = null;

    // Cleared last, so the check above rejects any later call.
    this.target = null;
  }
}
