package unnamed;

/**
 * Playback progress: the current position and the total, in milliseconds.
 */
public class ProgressEvent extends GenericEvent {
    private final int current;
    private final int total;

    public ProgressEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }
}
