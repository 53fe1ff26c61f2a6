/*
 * Every call reads the context's display metrics anew, and nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The width is in pixels and follows the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result is scaled by the screen density and returned unrounded, e.g. 16 dp at density
        // 2.0 gives 32.0 px, so callers round it themselves.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
