package unnamed;

/**
 * Playback went back to the start to play again.
 */
public class ReplayEvent extends GenericEvent {
}
