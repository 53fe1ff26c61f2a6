package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixredor.security.antivirus.CoraApplication;

/**
 * The context argument is not used; values always go to the default preferences of the application
 * instance, like BoolPrefs and IntPrefs.
 */
public class StringPrefs {

	public static void putString(Context context, String name, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoraApplication.getInstance());

		prefs.edit().putString(name, value).apply();
	}

	/**
	 * Returns def when the key is absent.
	 */
	public static String getString(Context context, String name, String def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoraApplication.getInstance());

		return prefs.getString(name, def);
	}
}
