package unnamed;

/**
 * Playback resumed after a pause.
 */
public class ResumeEvent extends GenericEvent {
}
