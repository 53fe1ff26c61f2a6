package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the pattern view for the intent's action (PatternLockLayout.ACTION_CREATE_PATTERN,
 * ACTION_COMPARE_PATTERN or ACTION_VERIFY_CAPTCHA) in the saved theme. The view sets the result and
 * finishes.
 */
public class PatternActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PatternLockLayout.applyTheme(this, null, ThemeHelper.getThemePackage() + ThemeHelper.getThemeName());
        super.onCreate(savedInstanceState);
        setContentView(new PatternLockLayout(this, this, null, getIntent(), -1));
    }
}
