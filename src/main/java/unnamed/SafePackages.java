package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Packages that the scans never report: this app and widely used apps from the platform and large
 * publishers. MainActivity adds the user's whitelist to this list at start.
 */
public class SafePackages {
    public static final List<String> packages = new ArrayList<>(Arrays.asList(
            "com.ixredor.security.antivirus",
            "com.android.vending",
            "com.android.chrome",
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.google.android.apps.maps",
            "com.google.android.apps.photos",
            "com.google.android.apps.docs",
            "com.google.android.gm",
            "com.google.android.youtube",
            "com.google.android.googlequicksearchbox",
            "com.google.android.calendar",
            "com.google.android.keep",
            "com.google.android.talk",
            "com.google.android.apps.messaging",
            "com.google.android.dialer",
            "com.google.android.contacts",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.instagram.android",
            "com.whatsapp",
            "com.twitter.android",
            "com.skype.raider",
            "com.microsoft.office.outlook",
            "com.spotify.music",
            "com.netflix.mediaclient",
            "org.mozilla.firefox",
            "com.opera.browser"));
}
