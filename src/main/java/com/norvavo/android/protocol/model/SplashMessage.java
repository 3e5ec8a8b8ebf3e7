/*
 * Carries a splash notice from the server: its text, a hash identifying it, and a URL. fromJson
 * fills each field with an empty-string fallback, and toJson writes the same three keys back.
 * isEmpty treats a message lacking a URL or a hash as nothing to show. hasSameHash compares by
 * hash alone, while equals also compares the text and the URL.
 */
package com.norvavo.android.protocol.model;

import android.text.TextUtils;

import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class SplashMessage {
    public String message = "";
    public String hash = "";
    public String url = "";

    public SplashMessage() {
    }

    /**
     * Leaves message at its empty-string initializer.
     */
    public SplashMessage(String hash, String url) {
        this.hash = hash;
        this.url = url;
    }

    public static SplashMessage fromJson(JSONObject object) {
        SplashMessage message = new SplashMessage();
        if (object != null) {
            message.message = object.optString("content", "");
            message.hash = object.optString("hash", "");
            message.url = object.optString("url", "");
        }
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplashMessage that = (SplashMessage) o;

        if (hash != null ? !hash.equals(that.hash) : that.hash != null) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    public boolean hasSameHash(SplashMessage that) {
        // Null on either side gives false, but two empty-string hashes do match.
        return hash != null && that.hash != null && hash.equals(that.hash);
    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    public boolean isEmpty() {
        // Requires both a URL and a hash; a message with content but an empty url still counts as
        // empty.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(hash);
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        JsonUtils.safePut(object, "content", message);
        JsonUtils.safePut(object, "hash", hash);
        JsonUtils.safePut(object, "url", url);
        return object;
    }

    @Override
    public String toString() {
        return "SplashMessage{" +
                "message='" + message + '\'' +
                ", hash='" + hash + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
