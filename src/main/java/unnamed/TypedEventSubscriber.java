package unnamed;

/**
 * Receives the events of one class (and its subclasses) posted on an {@link EventBus}.
 */
public abstract class TypedEventSubscriber<T extends GenericEvent> {
    public abstract Class<T> getEventClass();

    public abstract void onEvent(T event);
}
