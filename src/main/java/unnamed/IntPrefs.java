/*
 * Stores and reads int values in the application's default shared preferences, fetched from the
 * application instance on every call, with the same version-dependent write path as the boolean
 * helper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ixredor.security.antivirus.CoraApplication;

public class IntPrefs {

	/**
	 * The lint suppression covers apply, which the version check below limits to API 9 and later.
	 */
	@SuppressLint("NewApi")
	public static void putInt(Context context, String name, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoraApplication.getInstance());

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(name, value);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
	}

	/**
	 * Returns def when nothing is stored under name.
	 */
	public static int getInt(Context context, String name, int def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoraApplication.getInstance());

		return prefs.getInt(name, def);
	}
}
