/*
 * Describes an available app update: the current version, a download link and a changelog, parsed
 * from and written to JSON under the key constants. fromJson returns the shared EMPTY instance
 * when no object is given, so callers may get the same object back many times. hasUpdate reports
 * an update only when the link is non-empty.
 */
package com.norvavo.android.protocol.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Update {
    public static final String CHANGELOG_KEY = "changelog";
    public static final String LINK_KEY = "link";
    public static final String VERSION_KEY = "current_version";
    /**
     * Built once from getDefault and returned by every fromJson(null) call, so any change to its
     * public fields is seen by all of those callers.
     */
    public static Update EMPTY = getDefault();
    public Version version;
    public String link;
    public String changelog;

    public Update(Version version, String link, String changelog) {
        this.version = version;
        this.link = link;
        this.changelog = changelog;
    }

    public static Update fromJson(JSONObject json) {
        if (json == null) {
            return EMPTY;
        } else {
            Version version = Version.fromJSONObject(json.optJSONObject(VERSION_KEY));
            // optString without a fallback gives an empty string for a missing key, which
            // hasUpdate reads as no update.
            String link = json.optString(LINK_KEY);
            String changelog = json.optString(CHANGELOG_KEY);
            return new Update(version, link, changelog);
        }
    }

    public static Update getDefault() {
        return new Update(Version.getDefault(), "", "");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Update)) return false;

        Update update = (Update) obj;

        // The fields are dereferenced directly, so equals and hashCode expect all three to be
        // non-null; fromJson and getDefault always supply non-null link and changelog.
        if (!changelog.equals(update.changelog)) return false;
        if (!link.equals(update.link)) return false;
        if (!version.equals(update.version)) return false;
        
        return true;
    }

    public boolean hasUpdate() {
        return !TextUtils.isEmpty(link);
    }

    @Override
    public int hashCode() {
        int result = version.hashCode();
        result = 31 * result + link.hashCode();
        result = 31 * result + changelog.hashCode();
        return result;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("link", link);
            object.put("changelog", changelog);
            object.put("current_version", version.toJson());
        } catch (JSONException ignored) {}
        return object;
    }
}
