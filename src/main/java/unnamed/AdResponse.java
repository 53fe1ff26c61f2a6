package unnamed;

/**
 * Wraps an ad or error response.
 */
public class AdResponse {

  public enum ResponseType {
    UNKNOWN, ERROR, ADS
  }

  private ResponseType type;
  private AdQueue placement;

  /**
   * placement is null for UNKNOWN responses and for errors that had no readable placement.
   */
  public AdResponse(ResponseType type, AdQueue placement) {
    this.type = type;
    this.placement = placement;
  }

  /**
   * Returns the type of the response.
   *
   * @see ResponseType
   */
  public ResponseType getType() {
    return type;
  }

  /**
   * Returns the placement of the response.
   */
  public AdQueue getPlacement() {
    return placement;
  }
}
