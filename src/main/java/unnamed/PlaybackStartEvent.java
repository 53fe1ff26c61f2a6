package unnamed;

/**
 * Playback started.
 */
public class PlaybackStartEvent extends GenericEvent {
}
