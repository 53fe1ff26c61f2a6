package unnamed;

/**
 * Generic root of the tables whose rows are read as T.
 */
public abstract class DbTableBase<T> {
}
