/*
 * Callback contract for intents announcing that a package was added or removed.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {
    void onPackageAdded(Intent intent);

    void onPackageRemoved(final Intent intent);
}
