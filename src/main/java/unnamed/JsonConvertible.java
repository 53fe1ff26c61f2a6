/*
 * Contract for objects that can be written to and read from a JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {
    void fromJson(final JSONObject json);

    JSONObject toJson() throws JSONException;
}
