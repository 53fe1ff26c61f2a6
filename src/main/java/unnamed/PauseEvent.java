package unnamed;

/**
 * Playback paused.
 */
public class PauseEvent extends GenericEvent {
}
