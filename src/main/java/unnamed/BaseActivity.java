package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: applies the saved language, sets getLayoutId() as the content, binds the views with ButterKnife
 * (through the screen's *_ViewBinder), then calls setupViews().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applySavedLanguage(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Runs once the views are bound. Empty here.
     */
    protected void setupViews() {
    }

    protected void startTargetActivity(Class<?> targetActivity) {
        startActivity(new Intent(this, targetActivity));
    }

    public void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    /**
     * A null bundle starts the activity without extras.
     */
    public void openActivity(Class<?> targetActivity, Bundle extras) {
        Intent intent = new Intent(this, targetActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityWithExtras(Class<?> targetActivity, Bundle extras) {
        openActivity(targetActivity, extras);
    }
}
