package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.ixredor.security.antivirus.R;

/**
 * Follows the user to the store page: show() is called just after the page opens and puts a hint
 * over it, then records in AppState that rating is done.
 */
public class AppRater {
    private Context context;

    public AppRater(Context context) {
        this.context = context;
    }

    /**
     * A toast is used because it stays visible over the store app, which is in front by now.
     */
    public void show() {
        Toast.makeText(context.getApplicationContext(), R.string.rate_hint, Toast.LENGTH_LONG).show();
        AppState state = AppState.getInstance(context);
        state.setRateDone(true);
        state.save(context);
    }
}
