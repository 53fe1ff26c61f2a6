/*
 * Connects MainActivity to its layout. The constructor finds views by id, stores nine of them in
 * the activity's fields, and gives six buttons debounced listeners that each call one activity
 * method. The six button views are also kept here, because three of them (deep scan, lock and
 * wifi) have no field on the activity, and unbind needs every one of them to detach its listener.
 * unbind must follow construction and runs once; afterwards the activity's fields and this
 * object's references are all null.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.MainActivity;
import com.ixredor.security.antivirus.view.GradientView;
import com.ixredor.security.antivirus.view.WaveView;

/**
 * View binding for MainActivity: fills its view fields and wires its six click methods. unbind
 * clears the fields and detaches the listeners, once.
 */
public class MainActivityBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    private View scanButton;
    private View deepScanButton;
    private View adsButton;
    private View menuButton;
    private View lockButton;
    private View wifiButton;

    /**
     * target is final so the anonymous listeners below can call it.
     */
    public MainActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The scan button is found once as a plain View, which receives the listener, and is then
        // cast to ImageView for the field; castView fails if the view has another type.
        View view = finder.findRequiredView(source, R.id.main_scan_btn, "field 'mButtonScan' and method 'scan'");
        target.mButtonScan = finder.castView(view, R.id.main_scan_btn, "field 'mButtonScan'", ImageView.class);
        scanButton = view;
        // Listeners capture the constructor's target, not this.target, so they would still reach
        // the activity after unbind; that is why unbind detaches them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.scan();
            }
        });
        // Views without a click method are looked up and type-checked in a single call.
        target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = finder.findRequiredViewAsType(source, R.id.right_drawer, "field 'mNavigationView'", ListView.class);
        target.mWaveView = finder.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
        target.mGradientView = finder.findRequiredViewAsType(source, R.id.gradient_view, "field 'mGradientView'", GradientView.class);
        // mMenu is a plain View, so there is no cast; the field, menuButton and the listener all
        // use this same view.
        view = finder.findRequiredView(source, R.id.btn_menu, "field 'mMenu' and method 'doShowMenu'");
        target.mMenu = view;
        menuButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.doShowMenu();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ads, "field 'mGiftAds' and method 'doShowAds'");
        target.mGiftAds = view;
        adsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.doShowAds();
            }
        });
        target.textMessageTitle = finder.findRequiredViewAsType(source, R.id.message_title, "field 'textMessageTitle'", TextView.class);
        target.textMessageSubTitle = finder.findRequiredViewAsType(source, R.id.message_subtitle, "field 'textMessageSubTitle'", TextView.class);
        // This button and the next two have no activity field; the binding's own reference is the
        // only way unbind can reach them.
        view = finder.findRequiredView(source, R.id.btn_scan_deep, "method 'doScanDeep'");
        deepScanButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.doScanDeep();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_showlock, "method 'onClickLock'");
        lockButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClickLock();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_wifiscan, "method 'onClickWifi'");
        wifiButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClickWifi();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mButtonScan = null;
        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mWaveView = null;
        target.mGradientView = null;
        target.mMenu = null;
        target.mGiftAds = null;
        target.textMessageTitle = null;
        target.textMessageSubTitle = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the
        // buttons no longer keep it reachable.
        scanButton.setOnClickListener(null);
        scanButton = null;
        deepScanButton.setOnClickListener(null);
        deepScanButton = null;
        adsButton.setOnClickListener(null);
        adsButton = null;
        menuButton.setOnClickListener(null);
        menuButton = null;
        lockButton.setOnClickListener(null);
        lockButton = null;
        wifiButton.setOnClickListener(null);
        wifiButton = null;

        // Cleared last, so the check above catches any later call.
        this.target = null;
    }
}
