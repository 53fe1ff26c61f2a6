package unnamed;

/**
 * The outcome of an ad request as {@link AdStatusChecker} reads it.
 */
public class HttpResponse {
    private final int statusCode;

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
