/*
 * Copies three required string fields from a JSON object; a missing key makes the constructor
 * throw JSONException.
 */
package com.norralor.Record.interview;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeZoneInfo {
    public String zone;
    public String zoneId;
    public String description;

    public TimeZoneInfo(JSONObject json) throws JSONException {
        this.zone = json.getString("time_zone");
        this.zoneId = json.getString("time_zone_identifier");
        this.description = json.getString("description");
    }
}
