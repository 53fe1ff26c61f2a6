package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player event bus. post() hands the event, on the posting thread and in registration order, to
 * every subscriber whose event class it is an instance of. A subscriber may unregister itself
 * while being told.
 */
public class EventBus {
    private final List<TypedEventSubscriber<?>> subscribers = new CopyOnWriteArrayList<>();

    /**
     * Registering the same subscriber twice keeps it once.
     */
    public void register(TypedEventSubscriber<?> subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(TypedEventSubscriber<?> subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(GenericEvent event) {
        for (TypedEventSubscriber<?> subscriber : subscribers) {
            deliver(subscriber, event);
        }
    }

    private static <T extends GenericEvent> void deliver(TypedEventSubscriber<T> subscriber, GenericEvent event) {
        Class<T> eventClass = subscriber.getEventClass();
        if (eventClass.isInstance(event)) {
            subscriber.onEvent(eventClass.cast(event));
        }
    }
}
