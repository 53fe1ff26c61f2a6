/*
 * Plain holder for a problem's icon, title and summary, all null until a caller fills them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ProblemViewData {
    public Drawable icon;
    public String title;
    public String summary;

    public ProblemViewData() {
        this.icon = null;
        this.title = null;
        this.summary = null;
    }
}
