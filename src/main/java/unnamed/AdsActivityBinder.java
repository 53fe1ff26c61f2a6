/*
 * Wires the views of an ads screen into fields of the activity and routes taps on the close image
 * to the activity's close method. The constructor looks up the views through the finder and must
 * run before those fields are used. unbind reverses the wiring and works once per binder, because
 * it clears target and a second call throws IllegalStateException.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.AdsActivity;
import com.facebook.ads.MediaView;

public class AdsActivityBinder<T extends AdsActivity> implements Unbinder {
  protected T target;

  private View closeButton;

  /**
   * Each required lookup fails if its view id is absent from source, and the quoted strings only
   * label the field or method in that failure.
   */
  public AdsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.img_icon = finder.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.ads_title = finder.findRequiredViewAsType(source, R.id.ads_title, "field 'ads_title'", TextView.class);
    target.ads_media = finder.findRequiredViewAsType(source, R.id.ads_media, "field 'ads_media'", MediaView.class);
    target.ads_body = finder.findRequiredViewAsType(source, R.id.ads_body, "field 'ads_body'", TextView.class);
    target.btn_action = finder.findRequiredViewAsType(source, R.id.btn_action, "field 'btn_action'", Button.class);
    target.mLayoutLoading = finder.findRequiredView(source, R.id.loading_layout, "field 'mLayoutLoading'");
    target.adChoicesContainer = finder.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.img_close, "method 'close'");
    closeButton = view;
    // The debouncing listener drops repeated taps that arrive together, so close is not triggered
    // twice by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.close(clicked);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_icon = null;
    target.ads_title = null;
    target.ads_media = null;
    target.ads_body = null;
    target.btn_action = null;
    target.mLayoutLoading = null;
    target.adChoicesContainer = null;

    // The listener holds a reference to target, so it is detached here before the binder drops its
    // own references.
    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
