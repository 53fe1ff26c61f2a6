package unnamed;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);

    /**
     * Kept apart from handleIntent, so a returned result can be handled differently from an
     * incoming intent.
     */
    void handleResult(final Intent result);
}
