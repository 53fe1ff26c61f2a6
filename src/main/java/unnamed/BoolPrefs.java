/*
 * Stores and reads boolean flags in the application's default shared preferences, which are
 * fetched from the application instance on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ixredor.security.antivirus.CoraApplication;

public class BoolPrefs {
	
	public static void putBoolean(Context context, String name, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoraApplication.getInstance());
		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean(name, value);
		
		// apply exists only from API 9 (Gingerbread); it queues the disk write and returns at
		// once. Older devices fall back to the blocking commit.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
	}
	
	public static boolean getBoolean(Context context, String name, boolean def) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoraApplication.getInstance());
		
		return prefs.getBoolean(name, def);
	}
}
