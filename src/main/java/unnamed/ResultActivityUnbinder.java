/*
 * Looks up the result screen's views in source, stores them in the activity's fields, and attaches
 * a click listener to eleven of them. Each clicked view is also kept in a private field so unbind
 * can detach its listener. Several actions have two entry points: the wifi card and its inner row
 * both call doScanWifi, the app lock card and its button call doLockApp, the check app row and its
 * button call checkApp, and two views call rateApp. The constructor runs once, and unbind can
 * succeed only once; afterwards the binding holds no views and no target.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.ResultActivity;
import com.ixredor.security.antivirus.view.AntivirusTextView;

/**
 * Binds ResultActivity's view fields and the clicks of its @OnClick methods; unbind reverses both.
 */
public class ResultActivityUnbinder<T extends ResultActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null afterwards marks the binding as used up.
   */
  protected T target;

  /**
   * Each field holds one view that got a listener, so unbind can remove it. Views bound only as
   * activity fields, such as the sdcard click row, have no field here.
   */
  private View viewCheckApp;
  private View viewCheckAppButton;
  private View viewAppLock;
  private View viewAppLockButton;
  private View viewSdcard;
  private View viewWifi;
  private View viewWifiClick;
  private View viewShare;
  private View viewDev;
  private View viewRateApp;
  private View viewRateButton;

  /**
   * Every lookup is required. A view absent from source makes the Finder throw, naming the field
   * or method from the given description, and the remaining lookups do not run.
   */
  public ResultActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mItems = finder.findRequiredViewAsType(source, R.id.items, "field 'mItems'", LinearLayout.class);
    target.mResultHeaderSubTitle = finder.findRequiredViewAsType(source, R.id.result_header_subtitle, "field 'mResultHeaderSubTitle'", AntivirusTextView.class);
    // The listener captures target, which is why the constructor parameter is final. The view
    // keeps a reference to the activity until unbind replaces the listener.
    view = finder.findRequiredView(source, R.id.recommend_wifi, "field 'mRecomendWifi' and method 'doScanWifi'");
    target.mRecomendWifi = view;
    viewWifi = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // quick double tap calls doScanWifi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.doScanWifi();
      }
    });
    target.mTxtTitleWifi = finder.findRequiredViewAsType(source, R.id.rc_wifi_message1, "field 'mTxtTitleWifi'", AntivirusTextView.class);
    view = finder.findRequiredView(source, R.id.recommend_sdcard, "field 'mRecommendSdcard' and method 'doScanSdCard'");
    target.mRecommendSdcard = view;
    viewSdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.doScanSdCard();
      }
    });
    target.mTxtTitleSdCard = finder.findRequiredViewAsType(source, R.id.rc_sdcard_message, "field 'mTxtTitleSdCard'", AntivirusTextView.class);
    view = finder.findRequiredView(source, R.id.recomned_applock, "field 'mRecommendAppLock' and method 'doLockApp'");
    target.mRecommendAppLock = view;
    viewAppLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.doLockApp();
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mResultHeaderTitle = finder.findRequiredViewAsType(source, R.id.result_header_title, "field 'mResultHeaderTitle'", AntivirusTextView.class);
    target.mClickSdCard = finder.findRequiredViewAsType(source, R.id.view_sdcard_click, "field 'mClickSdCard'", LinearLayout.class);
    // The view is found first as a plain View so the same object can carry the listener. castView
    // then checks that it is a LinearLayout before it goes into mClickWifi.
    view = finder.findRequiredView(source, R.id.view_wifi_click, "field 'mClickWifi' and method 'doScanWifi'");
    target.mClickWifi = finder.castView(view, R.id.view_wifi_click, "field 'mClickWifi'", LinearLayout.class);
    viewWifiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.doScanWifi();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_app_lock, "field 'mLockApp' and method 'doLockApp'");
    target.mLockApp = finder.castView(view, R.id.btn_app_lock, "field 'mLockApp'", AntivirusTextView.class);
    viewAppLockButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.doLockApp();
      }
    });
    target.mTxtAppLockSubtitle = finder.findRequiredViewAsType(source, R.id.rc_app_lock_message, "field 'mTxtAppLockSubtitle'", AntivirusTextView.class);
    view = finder.findRequiredView(source, R.id.check_app, "field 'mLayoutCheckApp' and method 'checkApp'");
    target.mLayoutCheckApp = view;
    viewCheckApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.checkApp();
      }
    });
    target.mTxtCheckAppTitle = finder.findRequiredViewAsType(source, R.id.check_app_title, "field 'mTxtCheckAppTitle'", AntivirusTextView.class);
    target.mArrow = finder.findRequiredView(source, R.id.slide_arrow, "field 'mArrow'");
    // This button is bound for its click only; the activity has no field for it.
    view = finder.findRequiredView(source, R.id.btn_check_app, "method 'checkApp'");
    viewCheckAppButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.checkApp();
      }
    });
    view = finder.findRequiredView(source, R.id.share_ac, "method 'onShare'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dev_ac, "method 'openDev'");
    viewDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.openDev();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_app, "method 'rateApp'");
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.rateApp();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rate, "method 'rateApp'");
    viewRateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.rateApp();
      }
    });
  }

  /**
   * Clears the sixteen view fields on the activity, then removes all eleven listeners, and finally
   * drops target.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call finds target null and throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItems = null;
    target.mResultHeaderSubTitle = null;
    target.mRecomendWifi = null;
    target.mTxtTitleWifi = null;
    target.mRecommendSdcard = null;
    target.mTxtTitleSdCard = null;
    target.mRecommendAppLock = null;
    target.mToolbar = null;
    target.mResultHeaderTitle = null;
    target.mClickSdCard = null;
    target.mClickWifi = null;
    target.mLockApp = null;
    target.mTxtAppLockSubtitle = null;
    target.mLayoutCheckApp = null;
    target.mTxtCheckAppTitle = null;
    target.mArrow = null;

    // Nulling the listener breaks the view's reference to the activity through the captured
    // target. It also means a late click cannot call into an activity whose view fields are now
    // null.
    viewWifi.setOnClickListener(null);
    viewWifi = null;
    viewSdcard.setOnClickListener(null);
    viewSdcard = null;
    viewAppLock.setOnClickListener(null);
    viewAppLock = null;
    viewWifiClick.setOnClickListener(null);
    viewWifiClick = null;
    viewAppLockButton.setOnClickListener(null);
    viewAppLockButton = null;
    viewCheckApp.setOnClickListener(null);
    viewCheckApp = null;
    viewCheckAppButton.setOnClickListener(null);
    viewCheckAppButton = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDev.setOnClickListener(null);
    viewDev = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewRateButton.setOnClickListener(null);
    viewRateButton = null;

    // Nulled last, so the guard above throws on any later call.
    this.target = null;
  }
}
