/*
 * Binds the activity's toolbar and gives the choose-Wi-Fi button a listener that calls
 * doChoseWifi(). unbind() clears the field and the listener and then refuses to run again.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.DisConnectWifiActivity;

/**
 * Binds DisConnectWifiActivity's toolbar and the choose-Wi-Fi click; unbind reverses both.
 */
public class DisConnectWifiBinding<T extends DisConnectWifiActivity> implements Unbinder {
  protected T target;

  private View choseWifiButton;

  public DisConnectWifiBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The button has no matching field in the activity; it is kept here only so unbind can remove
    // its listener.
    view = finder.findRequiredView(source, R.id.btn_chose_wifi, "method 'doChoseWifi'");
    choseWifiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.doChoseWifi();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // Only the first unbind passes; after it, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    choseWifiButton.setOnClickListener(null);
    choseWifiButton = null;

    this.target = null;
  }
}
