/*
 * Looks up four display views and the start button in source and stores them on SplashActivity.
 * The button's view is also kept privately so its listener can be removed later. A missing or
 * wrongly typed view makes the lookup throw.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.SplashActivity;
import com.ixredor.security.antivirus.view.AntivirusTextView;

/**
 * Fills SplashActivity's view fields and wires the start button to doMainActivity; unbind
 * reverses both once.
 */
public class SplashActivityBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    /**
     * The start button as a plain View; only unbind reads it.
     */
    private View startButton;

    public SplashActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.appIcon = finder.findRequiredViewAsType(source, R.id.img_top_flash, "field 'appIcon'", ImageView.class);
        target.appTitle = finder.findRequiredViewAsType(source, R.id.lbl_security, "field 'appTitle'", AntivirusTextView.class);
        target.appSubtitle = finder.findRequiredViewAsType(source, R.id.lbl_scurity_content, "field 'appSubtitle'", AntivirusTextView.class);
        target.mPolicy = finder.findRequiredViewAsType(source, R.id.lbl_rules, "field 'mPolicy'", AntivirusTextView.class);
        // Found as a View first, then castView checks that it is a RelativeLayout for mStart, so
        // the field and the listener share one object.
        View view = finder.findRequiredView(source, R.id.btn_start, "field 'mStart' and method 'doMainActivity'");
        target.mStart = finder.castView(view, R.id.btn_start, "field 'mStart'", RelativeLayout.class);
        startButton = view;
        // The listener captures target, and debouncing lets a fast double tap call doMainActivity
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.doMainActivity();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.appIcon = null;
        target.appTitle = null;
        target.appSubtitle = null;
        target.mPolicy = null;
        target.mStart = null;

        // Clearing the listener drops the button's reference to the activity held by the captured
        // target.
        startButton.setOnClickListener(null);
        startButton = null;

        this.target = null;
    }
}
