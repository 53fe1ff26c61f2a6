/*
 * Problem store kept in userwhitelist.json, with a ProblemFactory passed in to rebuild its
 * entries. It can also check whether a system problem of one exact class is listed; instances of
 * subclasses don't match.
 */
package unnamed;

import android.content.Context;

public class UserWhitelist extends JsonStore<Problem> {

    public UserWhitelist(final Context context) {
        super(context, "userwhitelist.json", new ProblemFactory());
    }

    public boolean containsProblemOfType(final Class<?> clazz) {
        for (final Problem p : this.getProblems()) {
            if (p.getType() == Problem.ProblemType.SystemProblem && p.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }
}
