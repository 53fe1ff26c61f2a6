package unnamed;

/**
 * Settings a player view is built with; it holds none of its own yet.
 */
public class PlayerConfig {
}
