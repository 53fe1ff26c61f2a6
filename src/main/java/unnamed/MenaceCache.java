package unnamed;

import android.content.Context;

/**
 * A JsonStore of problems kept in menacescache.json, with each type built by ProblemFactory.
 */
public class MenaceCache extends JsonStore<Problem> {
    public MenaceCache(Context context) {
        super(context, "menacescache.json", new ProblemFactory());
    }
}
