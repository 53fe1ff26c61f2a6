/*
 * Declares a package-private, generic table base over T that adds nothing to DbTableBase.
 */
package unnamed;

abstract class TypedDbTable<T> extends DbTableBase<T>
{
}
