/*
 * Wraps a PopupWindow that subclasses assign; dismiss needs it set first.
 */
package unnamed;

import android.widget.PopupWindow;

public class PopupHolder {
    protected PopupWindow popupWindow;

    public void dismiss() {
        this.popupWindow.dismiss();
    }
}
