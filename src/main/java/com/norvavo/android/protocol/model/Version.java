/*
 * Holds a version as a number plus a name and converts it to and from JSON. fromJSONObject reads
 * the "number" and "name" keys, and toJson writes them back. equals and hashCode both use the two
 * fields, so two versions match only when number and name agree. A null JSON object and getDefault
 * both give number 0 with an empty name.
 */
package com.norvavo.android.protocol.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Version {

    int number;
    String name;

    public Version(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public static Version fromJSONObject(JSONObject jsonObject) {
        Version version;
        if (jsonObject == null) {
            version = new Version(0, "");
        } else {
            // optInt gives 0 when "number" is missing or not numeric, and optString gives "" when
            // "name" is missing, so partial JSON still builds a Version.
            int number = jsonObject.optInt("number");
            String name = jsonObject.optString("name");
            version = new Version(number, name);
        }
        return version;
    }

    public static Version getDefault() {
        return new Version(0, "");
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (!(o instanceof Version)) {
                result = false;
            } else {
                Version version = (Version) o;
                if (this.number != version.number) {
                    result = false;
                } else if (this.name != null ? !this.name.equals(version.name) : version.name != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int hashCode() {
        // For example, number 2 with a null name hashes to 62; a non-null name adds its own hash
        // code to that.
        int hash = number * 31;
        return (name != null ? name.hashCode() : 0) + hash;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", number);
            // On Android, putting a null value removes the key, so a null name is left out of the
            // JSON and reads back as "".
            jsonObject.put("name", name);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public String toString() {
        // A null name prints as "null", for example "null (0)".
        return String.format("%s (%d)", name, number);
    }
}
