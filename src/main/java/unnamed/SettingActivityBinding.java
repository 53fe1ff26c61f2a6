/*
 * Looks up the settings screen in source: the toolbar and seven switches go into the activity's
 * fields, and six label rows each get a listener that calls one activity method. The switches get
 * no listener here, so their handling lies with the activity. The row views are kept in private
 * fields only so unbind can detach their listeners. After unbind, neither the binding nor the
 * activity's fields hold any views.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.SettingActivity;

/**
 * Binds SettingActivity's toolbar and switches, and the clicks of its six rows; unbind reverses
 * both.
 */
public class SettingActivityBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were cleared.
     */
    protected T target;

    /**
     * One field per clickable row, set and cleared in the same order as their listeners.
     */
    private View aboutRow;
    private View advanceProtectRow;
    private View ignoreListRow;
    private View languageRow;
    private View privacyPolicyRow;
    private View updateRow;

    /**
     * target is final because each anonymous listener captures it. Every lookup is required and
     * throws when source lacks the id, which stops the binding part way.
     */
    public SettingActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSWRealTime = finder.findRequiredViewAsType(source, R.id.sw_reatime_protect, "field 'mSWRealTime'", Switch.class);
        target.swAdvanceProtect = finder.findRequiredViewAsType(source, R.id.sw_advance_protect, "field 'swAdvanceProtect'", Switch.class);
        target.swBrowseHistory = finder.findRequiredViewAsType(source, R.id.sw_browse_history, "field 'swBrowseHistory'", Switch.class);
        target.swSearchHistory = finder.findRequiredViewAsType(source, R.id.sw_search_history, "field 'swSearchHistory'", Switch.class);
        target.swClipBoard = finder.findRequiredViewAsType(source, R.id.sw_clip_board, "field 'swClipBoard'", Switch.class);
        target.sw_risky_wifi = finder.findRequiredViewAsType(source, R.id.sw_risky_wifi, "field 'sw_risky_wifi'", Switch.class);
        target.sw_strage_wifi = finder.findRequiredViewAsType(source, R.id.sw_strage_wifi, "field 'sw_strage_wifi'", Switch.class);

        // The row itself is not stored on the activity. The description names only the method, and
        // it is used in the error message if the id is missing.
        aboutRow = finder.findRequiredView(source, R.id.lbl_about, "method 'about'");
        aboutRow.setOnClickListener(new DebouncingOnClickListener() {
            // Debouncing drops a repeated click that arrives before the listener re-enables, so a
            // fast double tap reaches about() once.
            @Override public void doClick(View view) {
                target.about();
            }
        });
        advanceProtectRow = finder.findRequiredView(source, R.id.lbl_advance_protect, "method 'advanceProtect'");
        advanceProtectRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.advanceProtect();
            }
        });
        ignoreListRow = finder.findRequiredView(source, R.id.lbl_ignore_list, "method 'ignoreList'");
        ignoreListRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.ignoreList();
            }
        });
        languageRow = finder.findRequiredView(source, R.id.lbl_language, "method 'language'");
        languageRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.language();
            }
        });
        privacyPolicyRow = finder.findRequiredView(source, R.id.lbl_privacy_policy, "method 'policy'");
        privacyPolicyRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.policy();
            }
        });
        updateRow = finder.findRequiredView(source, R.id.lbl_update, "method 'update'");
        updateRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.update();
            }
        });
    }

    /**
     * Reverses the constructor: first the toolbar and seven switch fields, then the six listeners,
     * then target.
     */
    @Override public void unbind() {
        T target = this.target;
        // A repeated call throws here, before any row field is dereferenced; the row fields are
        // null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mSWRealTime = null;
        target.swAdvanceProtect = null;
        target.swBrowseHistory = null;
        target.swSearchHistory = null;
        target.swClipBoard = null;
        target.sw_risky_wifi = null;
        target.sw_strage_wifi = null;

        // Removing the listener drops the view's hold on the activity through the captured target.
        // It also stops clicks from reaching the activity after its fields are nulled.
        aboutRow.setOnClickListener(null);
        aboutRow = null;
        advanceProtectRow.setOnClickListener(null);
        advanceProtectRow = null;
        ignoreListRow.setOnClickListener(null);
        ignoreListRow = null;
        languageRow.setOnClickListener(null);
        languageRow = null;
        privacyPolicyRow.setOnClickListener(null);
        privacyPolicyRow = null;
        updateRow.setOnClickListener(null);
        updateRow = null;

        this.target = null;
    }
}
