package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

/**
 * Shares an app invite through the system's share sheet.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * The system share sheet is always there, so sharing is always possible.
     */
    public static boolean canShare() {
        return true;
    }

    /**
     * Offers the invite's app link as plain text to the apps the user picks from the share sheet.
     */
    public static void share(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
