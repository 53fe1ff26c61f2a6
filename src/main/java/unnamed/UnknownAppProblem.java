/*
 * System problem about unknown apps: its text and icon come from fixed resources, and checking and
 * fixing are passed to IntentUtils. It can never be dismissed. Through AbstractSystemProblem it is
 * written to JSON under the type name unknownApp, and any two instances are equal.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixredor.security.antivirus.R;

public class UnknownAppProblem extends AbstractSystemProblem {
    final int messageResId = R.string.unknownApp_message;
    final int iconResId = R.drawable.information;
    final int titleResId = R.string.system_app_unknown_app_menace_title;
    final int whitelistAddMessageResId = R.string.unknownApp_add_whitelist_message;
    final int whitelistRemoveMessageResId = R.string.unknownApp_remove_whitelist_message;

    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public boolean isResolved(final Context ctx) {
        return IntentUtils.isUnknownAppProblemResolved(ctx);
    }

    @Override
    public String getTypeName() {
        return "unknownApp";
    }

    @Override
    public void fix(final Context ctx) {
        IntentUtils.fixUnknownAppProblem(ctx);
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
        // Uses the same drawable resource as getIcon, so the small and large icons are the same
        // image.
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
        // The subtitle reads the same string resource as the title.
        return ctx.getString(R.string.system_app_unknown_app_menace_title);
    }
}
