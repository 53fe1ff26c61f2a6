/*
 * Contract for finding a value of type T by its name.
 */
package unnamed;

public interface Lookup<T> {
    T lookupByName(final String name);
}
