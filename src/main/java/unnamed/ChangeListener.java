package unnamed;

/**
 * Told when a {@link JsonStore}'s set of nodes changed.
 */
public interface ChangeListener {
    void onChanged();
}
