/*
 * Asks the user to rate the app. Yes opens the app's Play Store page, records the app as rated in
 * AppSettings, schedules AppRater.show through CoraApplication.postMainDelayed with a 700 ms
 * delay, logs a USER_CLICK_RATE_DIALOG event and dismisses. No only dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixredor.security.antivirus.CoraApplication;
import com.ixredor.security.antivirus.R;
import com.facebook.appevents.AppEventsLogger;

import java.util.Locale;

public class RateDialog extends BaseDialog {
    private Locale locale;
    /**
     * Field initializers run after the BaseDialog constructor, so the context is already set when
     * AppRater is built here.
     */
    private AppRater appRater = new AppRater(getContext());

    public RateDialog(Context context) {
        super(context);
        // locale has no initializer and is still null at this point, so it takes the device
        // default.
        if (this.locale == null) {
            this.locale = Locale.getDefault();
        }
    }

    private void bindViews(View view) {
        ViewUtils.findViewCached(view, R.id.txt_yes_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IntentUtils.openPlayStore(RateDialog.this.getContext(), RateDialog.this.getContext().getPackageName());
                AppSettings.getInstance(RateDialog.this.getContext()).setRated(true);
                CoraApplication.postMainDelayed(new Runnable() {
                    public void run() {
                        RateDialog.this.appRater.show();
                    }
                }, 700);
                AppEventsLogger.newLogger(RateDialog.this.getContext()).logEvent("USER_CLICK_RATE_DIALOG");
                RateDialog.this.dismiss();
            }
        });
        ViewUtils.findViewCached(view, R.id.txt_no_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RateDialog.this.dismiss();
            }
        });
    }

    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog_new, null);
        bindViews(contentView);
        return contentView;
    }
}
