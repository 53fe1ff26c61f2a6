package unnamed;

import java.net.HttpURLConnection;

/**
 * Checks the status of the {@link HttpResponse}.
 */
public class AdStatusChecker {

  private int statusCode;

  public AdStatusChecker(HttpResponse httpResponse) {
    this.statusCode = httpResponse.getStatusCode();
  }

  public boolean isSuccess() {
    // Only exactly 200 counts as success. Any other 2xx code, such as 204, is not.
    return statusCode == HttpURLConnection.HTTP_OK;
  }
}
