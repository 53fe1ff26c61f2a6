/*
 * Keeps app-wide state (a started flag, whether rating is done, and the last and next check times)
 * as one serializable object shared through getInstance. The first call reads it from "state.data"
 * via IntentUtils or builds a fresh one when nothing is read, and later calls return that same
 * object. save writes it back to the same file.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;

import org.joda.time.DateTime;

public class AppState implements Serializable {
    public static transient DateTime defaultDate = new DateTime(1973, 1, 1, 0, 0);
    static transient AppState instance = null;
    private boolean started = false;
    private boolean rateDone = false;
    /**
     * Both check times start at the same 1973 date as defaultDate until they are set.
     */
    private DateTime lastCheck = new DateTime(1973, 1, 1, 0, 0);
    private DateTime nextCheck = new DateTime(1973, 1, 1, 0, 0);

    public static synchronized AppState getInstance(Context context) {
        AppState appState;
        synchronized (AppState.class) {
            if (instance != null) {
                appState = instance;
            } else {
                instance = (AppState) IntentUtils.readObject(context, "state.data");
                if (instance == null) {
                    instance = new AppState();
                }
                appState = instance;
            }
        }
        return appState;
    }

    public void setNextCheck(DateTime nextCheck) {
        this.nextCheck = nextCheck;
    }

    public void setRateDone(boolean rateDone) {
        this.rateDone = rateDone;
    }

    public boolean isRateDone() {
        return this.rateDone;
    }

    public synchronized void save(Context context) {
        try {
            IntentUtils.writeObject(context, this, "state.data");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
