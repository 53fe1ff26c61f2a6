package unnamed;

/**
 * Base of every player event posted on the {@link EventBus}; posted by itself it says only that
 * the player's state changed.
 */
public class GenericEvent {
}
