/*
 * Holds a URL and whether it is allowed. The constructor marks a new URL allowed by default, and
 * setFromJSONObject can later overwrite both values.
 */
package ixvalin.co.supotcoparent.Models;

import org.json.JSONException;
import org.json.JSONObject;

public class URLContentData {
    public String url;
    public boolean allowed;

    public URLContentData(String newUrl) {
        url = newUrl;
        allowed = true;
    }

    public void setFromJSONObject(JSONObject item) {
        try {
            // Reads the keys URL and Allowed in that order. If Allowed is missing or not a
            // boolean, url has already changed while allowed keeps its old value, and the
            // exception is only printed.
            url = item.getString("URL");
            allowed = item.getBoolean("Allowed");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return url + ", allowed: " + allowed;
    }
}
