/*
 * Bundles the permission, client configuration and update info sent at login, and converts them to
 * and from JSON. fromJSONObject returns the full default when the object is absent and otherwise
 * hands each part to that part's own parser. getDefault yields DONT_LOG with the default
 * configuration and update. equals and hashCode dereference all three parts, so they expect none
 * of them to be null.
 */
package com.norvavo.android.protocol.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bootstrap {
    /**
     * Only this field is final; permission and configuration are public and can be reassigned
     * after construction.
     */
    private final Update update;
    public Permission permission;
    public BootstrapConfiguration configuration;

    public Bootstrap(Permission permission,
                     BootstrapConfiguration configuration, Update update) {
        this.permission = permission;
        this.configuration = configuration;
        this.update = update;
    }

    public static Bootstrap fromJSONObject(JSONObject jsonObject) {
        Bootstrap bootstrap;
        if (jsonObject == null) {
            bootstrap = getDefault();
        } else {
            // optString gives an empty string for a missing key, which matches no Permission and
            // becomes NONE, not the DONT_LOG used when the whole object is missing.
            Permission permission = Permission.fromString(jsonObject.optString("permissions"));
            BootstrapConfiguration configuration =
                    BootstrapConfiguration.fromJSONObject(jsonObject.optJSONObject("configuration"));
            Update update =
                    Update.fromJson(jsonObject.optJSONObject("update"));
            bootstrap = new Bootstrap(permission, configuration, update);
        }

        return bootstrap;
    }

    public static Bootstrap getDefault() {
        return new Bootstrap(Permission.DONT_LOG,
                BootstrapConfiguration.getDefault(), Update.getDefault());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof lets a subclass instance compare equal, unlike the getClass check in
        // LoginResponse.
        if (!(obj instanceof Bootstrap)) return false;

        Bootstrap that = (Bootstrap) obj;

        if (!configuration.equals(that.configuration)) return false;
        if (permission != that.permission) return false;
        if (!update.equals(that.update)) return false;

        return true;
    }

    public BootstrapConfiguration getConfiguration() {
        return configuration;
    }

    public Update getUpdate() {
        return update;
    }

    @Override
    public int hashCode() {
        int result = update.hashCode();
        result = 31 * result + permission.hashCode();
        result = 31 * result + configuration.hashCode();
        return result;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("permissions", permission.toString());
            object.put("configuration", configuration.toJson());
            object.put("update", update.toJson());
        } catch (JSONException ignored) {}
        return object;
    }

}
