package unnamed;

/**
 * Receives every event posted on an {@link EventBus}.
 */
public abstract class GenericEventSubscriber extends TypedEventSubscriber<GenericEvent> {
    @Override
    public final Class<GenericEvent> getEventClass() {
        return GenericEvent.class;
    }
}
