/*
 * A set of problems from which a single problem can be removed.
 */
package unnamed;

import java.util.Set;

public interface ProblemSet<T> {
    Set<T> getProblems();
    boolean remove(final T problem);
}
