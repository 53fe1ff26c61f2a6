/*
 * Represents a cookie tied to a URL, built either from explicit values or from a JSON object.
 * parseList turns a JSON array string into a list of cookies, and formatExpires renders the expiry
 * in the classic cookie expires format.
 */
package unnamed;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cookie {

    public String url;

    public String key;

    public String value;

    // Expiration date; optional
    public Date expiration;

    /**
     * Computed once in the constructor, so later changes to key or value do not update it.
     */
    public boolean hasKeyAndValue;

    public Cookie(String url, String key, String value, Date expiration) {
        this.url = url;
        this.key = key;
        this.value = value;
        this.expiration = expiration;
        hasKeyAndValue = key != null && value != null;
    }

    public Cookie(JSONObject object) {
        // optString does not return null, so cookies built from JSON always have hasKeyAndValue
        // true. Expiration is read in seconds and multiplied to milliseconds (90 becomes 90000),
        // and a missing value gives 0 rather than a null expiration.
        this(object.optString("url"), object.optString("key"),
                object.optString("value"),
                new Date(object.optLong("expiration") * 1000));
    }

    public static List<Cookie> parseList(String cookies) {
        // Returns null rather than an empty list when the input is null or is not a JSON array,
        // while individual elements that are not objects are skipped.
        if (cookies == null) {
            return null;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(cookies);
        } catch (JSONException ignored) {
        }
        if (array == null) {
            return null;
        }

        List<Cookie> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = null;
            try {
                object = array.getJSONObject(i);
            } catch (JSONException ignored) {
            }
            if (object == null) {
                continue;
            }

            Cookie cookie = new Cookie(object);
            if (cookie != null) {
                list.add(cookie);
            }
        }
        return list;
    }

    public String formatExpires() {
        Date expires = expiration;

        // A missing expiration defaults to one hour after the current time.
        if (expires == null) {
            expires = new Date();
            expires.setTime(expires.getTime() + DateUtils.HOUR_IN_MILLIS);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz");
        // Fixing the zone to GMT makes the output, including its zone suffix, independent of the
        // device time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(expires);
    }

    public boolean isComplete() {
        return key != null && value != null && url != null;
    }
}
