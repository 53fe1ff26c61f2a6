package unnamed;

import android.content.Context;

/**
 * Lock screen state kept in the preferences: the last lock state and the theme type in use
 * (the lock views set 1 or 0 when an external theme fails to load).
 */
public class LockStateManager {

    private static LockStateManager instance;

    private final Context context;

    private LockStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockStateManager getInstance(Context context) {
        if (instance == null)
            instance = new LockStateManager(context);
        return instance;
    }

    public void setState(int state) {
        IntPrefs.putInt(context, "lockState", state);
    }

    public void setThemeType(int type) {
        IntPrefs.putInt(context, "themeType", type);
    }
}
