/*
 * Base for problems of the system kind: the type is always SystemProblem, only a type name is
 * written to JSON, and equality depends on the concrete class alone. Subclasses supply the name,
 * text, icons and fix action.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSystemProblem implements Problem {
    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public void fromJson(final JSONObject json) {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("type", getTypeName());
        return json;
    }

    @Override
    public boolean equals(final Object other) {
        // Any two instances of the same concrete class are equal, so a set holds at most one of
        // each subclass; hashCode below matches this rule.
        return other != null && other.getClass() == getClass();
    }

    public abstract String getTypeName();

    public abstract void fix(final Context context);

    public abstract String getMessage(final Context context);

    public abstract Drawable getIcon(final Context context);

    public abstract Drawable getLargeIcon(final Context context);

    public abstract String getTitle(final Context context);

    public abstract String getSubtitle(final Context context);

    @Override
    public int hashCode() {
        return this.getClass().hashCode();
    }
}
