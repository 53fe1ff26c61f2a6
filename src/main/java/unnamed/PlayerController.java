package unnamed;

/**
 * The playing media as the player views see it: its event bus and where playback stands.
 */
public interface PlayerController {
    EventBus getEventBus();

    /**
     * Current playback position in milliseconds.
     */
    int getCurrentPosition();

    /**
     * Duration of the media in milliseconds; 0 while unknown.
     */
    int getDuration();
}
