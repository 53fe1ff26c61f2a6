/*
 * Groups tracking URLs from a JSON array by event type for one placement, and keeps the placement
 * id and raw JSON alongside them. The constructor does all the parsing, and callers only read the
 * per-type lists through getUrls.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventUrls {

    private final Map<TrackingEvent, List<String>> urlsByType = new HashMap<>();

    private final String placementId;
    private final JSONObject json;

    public AdEventUrls(String placementId, JSONObject json, @Nullable JSONArray eventUrlList) {
        this.placementId = placementId;
        this.json = json;

        // With a null or empty array no lists are created, so getUrls returns null for every type
        // rather than an empty list.
        if (eventUrlList == null || eventUrlList.length() == 0) {
            return;
        }

        for (TrackingEvent trackingEvent : TrackingEvent.values()) {
            urlsByType.put(trackingEvent, new LinkedList<String>());
        }

        for (int i = 0; i < eventUrlList.length(); i++) {
            try {
                JSONObject tracker = eventUrlList.getJSONObject(i);
                String type = tracker.getString("type");
                String url = tracker.getString("url");
                // valueOf throws on an unknown type name, and the catch below swallows it, so
                // unknown types, missing keys and non-object elements are each skipped without
                // aborting the loop.
                TrackingEvent trackingEvent = TrackingEvent.valueOf(type.toUpperCase(Locale.US));
                if (trackingEvent != null && !TextUtils.isEmpty(url)) {
                    urlsByType.get(trackingEvent).add(url);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public List<String> getUrls(TrackingEvent type) {
        return urlsByType.get(type);
    }

    public JSONObject getJson() {
        return json;
    }
}
