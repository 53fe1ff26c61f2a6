/*
 * Turns a JSON string into an AdResponse. parse reads the top-level "type" and hands "ads"
 * payloads to parseAds and "error" payloads to parseErrorResponse. Any other type falls back to a
 * nested "error" object, or else to an UNKNOWN response with no placement. Ads and error payloads
 * share one layout: the first placement's "definition" becomes an AdSlot, which is combined with
 * "feature_config" into an AdQueue. A malformed ads payload throws JSONException to the caller,
 * while a malformed error payload yields an error response without a placement.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse the Json String into an {@link AdResponse} object.
 */
public class AdResponseParser {

  private static AdResponseParser INSTANCE = new AdResponseParser();

  /**
   * Returns the one instance created eagerly at class load.
   */
  public static synchronized AdResponseParser getInstance() {
    return INSTANCE;
  }

  private AdsResponse parseAds(JSONObject json) throws JSONException {
    // Only the first entry of "placements" is read; a missing or empty array throws JSONException
    // out of parse.
    JSONObject placementObject = json.getJSONArray("placements").getJSONObject(0);

    JSONObject definitionObject = placementObject.getJSONObject("definition");
    AdSlot definition = AdSlot.fromJson(definitionObject);
    String feature = placementObject.optString("feature_config");
    AdQueue placement = new AdQueue(definition, feature);

    // Without an "ads" key the placement is returned with no responses. Each entry becomes one
    // AdEventUrls, with adapter "" and data or trackers null when those keys are absent.
    if (placementObject.has("ads")) {
      JSONArray ads = placementObject.getJSONArray("ads");
      for (int i = 0, length = ads.length(); i < length; i++) {
        JSONObject ad = ads.getJSONObject(i);
        String adapter = ad.optString("adapter");
        JSONObject data = ad.optJSONObject("data");
        JSONArray trackers = ad.optJSONArray("trackers");
        AdEventUrls adEventUrls = new AdEventUrls(adapter, data, trackers);

        placement.addResponse(adEventUrls);
      }
    }

    return new AdsResponse(placement);
  }

  private ErrorResponse parseErrorResponse(JSONObject json) {
    ErrorResponse error;
    try {
      // Same placement layout as parseAds, but any JSONException here, such as a missing
      // "placements" array, falls back to an error built only from the top-level message and code.
      JSONObject placementObject = json.getJSONArray("placements").getJSONObject(0);
      JSONObject definitionObject = placementObject.getJSONObject("definition");
      AdSlot definition = AdSlot.fromJson(definitionObject);
      String feature = placementObject.optString("feature_config");
      AdQueue placement = new AdQueue(definition, feature);
      error = new ErrorResponse(json.optString("message", ""), json.optInt("code", 0), placement);
    } catch (JSONException e) {
      error = buildErrorResponse(json);
    }
    return error;
  }

  /**
   * Serves both the top-level fallback above and the nested "error" object from parse; the
   * placement is always null.
   */
  private ErrorResponse buildErrorResponse(JSONObject error) {
    return new ErrorResponse(error.optString("message", ""), error.optInt("code", 0), null);
  }

  /**
   * Returns corresponding AdResponse subclass if parsed successfully. Otherwise, default to
   * an empty AdResponse.
   */
  public AdResponse parse(String jsonString) throws JSONException {

    // Null or empty input skips parsing and yields UNKNOWN; text that is not a JSON object throws
    // JSONException from the constructor.
    if (!TextUtils.isEmpty(jsonString)) {
      JSONObject json = new JSONObject(jsonString);

      switch (json.optString("type")) {
        case "ads":
          return parseAds(json);
        case "error":
          return parseErrorResponse(json);
        default:
          // For example, {"error":{"message":"x","code":5}} with no type gives ErrorResponse("x",
          // 5, null); without that object the switch breaks to the UNKNOWN result.
          JSONObject errorObject = json.optJSONObject("error");
          if (errorObject != null) {
            return buildErrorResponse(errorObject);
          } else {
            break;
          }
      }
    }

    return new AdResponse(AdResponse.ResponseType.UNKNOWN, null);
  }
}
