package unnamed;

/**
 * The media is loaded and ready to play.
 */
public class PlaybackReadyEvent extends GenericEvent {
}
