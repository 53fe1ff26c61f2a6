/*
 * Static helpers that select problems by their ProblemType. A problem typed AppProblem is cast to
 * AppProblem to read its package name or to store it as a PackageNode. A problem that reports
 * AppProblem but is another class makes these casts throw ClassCastException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProblemFilters {
    /**
     * Matches are added to the caller's result, and that same collection is returned, so several
     * calls can fill one collection.
     */
    public static Collection<? extends Problem> collectAppProblems(final Collection<? extends Problem> problems, final Collection<Problem> result) {
        for (final Problem next : problems) {
            if (next.getType() == Problem.ProblemType.AppProblem) {
                result.add(next);
            }
        }
        return result;
    }

    public static Set<PackageNode> toAppProblemSet(final ProblemSet<? extends Problem> problemSet) {
        // A HashSet, so problems that are equal under equals are kept only once.
        final Set<PackageNode> result = new HashSet<PackageNode>();
        for (final Problem problem : problemSet.getProblems()) {
            if (problem.getType() == Problem.ProblemType.AppProblem) {
                result.add((AppProblem) problem);
            }
        }
        return result;
    }

    public static boolean removeAppProblemByName(final ProblemSet<Problem> problemSet, final String packageName) {
        for (final Problem next : problemSet.getProblems()) {
            // packageName is the receiver of equals here, so a null packageName throws
            // NullPointerException.
            if (next.getType() == Problem.ProblemType.AppProblem && packageName.equals(((AppProblem)next).getPackageName())) {
                // Only the first match is removed, and the loop ends right after the removal;
                // false means no app problem had that package name.
                return problemSet.remove(next);
            }
        }
        return false;
    }

    public static boolean containsAppProblem(final String packageName, final Collection<Problem> problems) {
        for (final Problem next : problems) {
            // Here the problem's own package name is the receiver of equals, so a null packageName
            // argument simply finds no match.
            if (next.getType() == Problem.ProblemType.AppProblem && ((AppProblem)next).getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static Collection<? extends Problem> collectSystemProblems(final Collection<? extends Problem> problems, final Collection<Problem> result) {
        for (final Problem next : problems) {
            if (next.getType() == Problem.ProblemType.SystemProblem) {
                result.add(next);
            }
        }
        return result;
    }
}
