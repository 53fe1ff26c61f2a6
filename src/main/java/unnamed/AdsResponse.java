package unnamed;

/**
 * Contains Ad Events for the requested placement.
 *
 */
public class AdsResponse extends AdResponse {

  /**
   * Always typed ADS. The placement holds every ad entry parsed for it.
   */
  public AdsResponse(AdQueue placement) {
    super(ResponseType.ADS, placement);
  }
}
