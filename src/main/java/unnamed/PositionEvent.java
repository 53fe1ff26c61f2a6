package unnamed;

/**
 * The playback position changed; read it from the controller.
 */
public class PositionEvent extends GenericEvent {
}
