/*
 * Holds the server's URL for regenerating a passcode and maps it to and from JSON, using the empty
 * string whenever the object or key is missing.
 */
package com.norvavo.android.protocol.model;

import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class Endpoints {

    public String regeneratePasscodeUrl = "";

    public Endpoints(String regeneratePasscodeUrl) {
        this.regeneratePasscodeUrl = regeneratePasscodeUrl;
    }

    public static Endpoints fromJson(JSONObject object) {
        Endpoints endpoints = new Endpoints("");
        if (object != null) {
            endpoints.regeneratePasscodeUrl = object.optString("regenerate-passcode-url", "");
        }
        return endpoints;
    }

    /**
     * Writes through JsonUtils.safePut, so no checked JSONException reaches callers.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        JsonUtils.safePut(object, "regenerate-passcode-url", regeneratePasscodeUrl);
        return object;
    }
}
