package unnamed;

import org.json.JSONObject;

/**
 * The "definition" of a placement in an ad response: which kind of ad it holds.
 */
public class AdSlot {
    private final AdPlacement placement;

    public AdSlot(AdPlacement placement) {
        this.placement = placement;
    }

    /**
     * Reads "placement", a name of {@link AdPlacement}; a missing or unknown one gives UNKNOWN.
     */
    public static AdSlot fromJson(JSONObject json) {
        return new AdSlot(AdPlacement.fromName(json.optString("placement", null)));
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    public AdFormat getFormat() {
        return AdFormat.fromPlacement(placement);
    }
}
