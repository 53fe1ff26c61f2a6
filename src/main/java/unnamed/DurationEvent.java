package unnamed;

/**
 * The media's duration is known; read it from the controller.
 */
public class DurationEvent extends GenericEvent {
}
