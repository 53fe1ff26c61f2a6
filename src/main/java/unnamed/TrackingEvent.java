package unnamed;

/**
 * Tracker types of an ad entry; AdEventUrls matches the "type" of each tracker upper-cased.
 */
public enum TrackingEvent {
    IMPRESSION,
    CLICK,
    VIDEO_START,
    VIDEO_COMPLETE
}
