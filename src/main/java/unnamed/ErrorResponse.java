package unnamed;

/**
 * Contains error info for the requested placement.
 *
 */
public class ErrorResponse extends AdResponse {
  private final String message;
  private final int errorCode;

  /**
   * placement may be null. The parser defaults message to "" and errorCode to 0 when they are
   * absent.
   */
  public ErrorResponse(String message, int errorCode, AdQueue placement) {
    super(ResponseType.ERROR, placement);
    this.errorCode = errorCode;
    this.message = message;
  }

  /**
   * Returns the error message.
   */
  public String getMessage() {
    return message;
  }

  /**
   * Returns the error code.
   */
  public int getErrorCode() {
    return errorCode;
  }
}
