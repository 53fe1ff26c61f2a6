/*
 * A detected problem that converts to JSON, states its kind and reports whether it can be
 * dismissed or is already resolved.
 */
package unnamed;

import android.content.Context;

public interface Problem extends JsonConvertible {
    ProblemType getType();

    boolean isDismissable();

    boolean isResolved(Context context);

    public enum ProblemType {
        AppProblem,
        SystemProblem;
    }
}
