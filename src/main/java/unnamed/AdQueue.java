/*
 * Holds the ad responses gathered for one slot and an optional ad unit id, and hands them out in
 * insertion order through a forward-only cursor.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AdQueue {
    private AdSlot slot;

    @Nullable
    private String adUnitId;

    /**
     * Index of the next response that nextResponse returns; it only advances and is never reset,
     * so each response is handed out once.
     */
    private int cursor = 0;

    private List<AdEventUrls> responses = new ArrayList<>();

    public AdQueue(AdSlot adSlot, @Nullable String adUnitId) {
        this.slot = adSlot;
        this.adUnitId = adUnitId;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public void addResponse(AdEventUrls adEventUrls) {
        this.responses.add(adEventUrls);
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    public int getResponseCount() {
        return responses.size();
    }

    public AdEventUrls nextResponse() {
        if (cursor < responses.size()) {
            cursor++;
            return responses.get(cursor - 1);
        }
        // Reached once every added response has been consumed; a response added afterwards is
        // still returned by a later call.
        return null;
    }
}
