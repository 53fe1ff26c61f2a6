/*
 * Reports the adb setting as a system problem. isResolved reads the setting from global settings
 * on each call, and the text and icon getters resolve resource ids through the given context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.ixredor.security.antivirus.R;

/**
 * The system problem of USB debugging left on. Resolved once it is off; the fix opens the
 * developer settings, where it is turned off. It can never be dismissed.
 */
public class UsbProblem extends AbstractSystemProblem {
    /**
     * Resource ids read by the getters. The strings are looked up on each call, so they follow the
     * context's current configuration.
     */
    final int messageResId = R.string.usb_message;
    final int iconResId = R.drawable.usb_debugging;
    final int titleResId = R.string.usb_title;
    final int whitelistAddMessageResId = R.string.usb_add_whitelist_message;
    final int whitelistRemoveMessageResId = R.string.usb_remove_whitelist_message;

    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public boolean isResolved(final Context ctx) {
        // A missing setting reads as 0, which counts as resolved; any nonzero value counts as
        // debugging on.
        return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 0;
    }

    @Override
    public String getTypeName() {
        // ProblemFactory rebuilds stored entries tagged "usb".
        return "usb";
    }

    @Override
    public void fix(final Context ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // NEW_TASK lets fix start the settings screen from a context that is not an Activity, such
        // as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public String getMessage(final Context ctx) {
        return ctx.getString(this.messageResId);
    }

    @Override
    public Drawable getIcon(final Context ctx) {
        return ContextCompat.getDrawable(ctx, this.iconResId);
    }

    @Override
    public Drawable getLargeIcon(final Context ctx) {
        // The large icon is the same drawable as the small one.
        return ContextCompat.getDrawable(ctx, this.iconResId);
    }

    @Override
    public String getTitle(final Context ctx) {
        return ctx.getString(this.titleResId);
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public String getSubtitle(final Context ctx) {
        return ctx.getString(R.string.system_app_usb_menace_title);
    }
}
