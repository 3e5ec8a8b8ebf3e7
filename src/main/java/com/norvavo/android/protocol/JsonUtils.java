/*
 * Gives overloads of safePut that wrap JSONObject.put so that callers need not handle the checked
 * JSONException. On failure the exception is dropped and the same object is returned unchanged.
 * Java picks the overload by the argument's static type, so a boxed Integer goes to the Object
 * version.
 */
package com.norvavo.android.protocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject safePut(JSONObject jsonObject, String name, Object value) {
        try {
            // put returns the same object, so this reassignment never changes which object the
            // method hands back.
            jsonObject = jsonObject.put(name, value);
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

    public static JSONObject safePut(JSONObject jsonObject, String name, String value) {
        try {
            jsonObject = jsonObject.put(name, value);
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * Android's put rejects NaN or infinite doubles with JSONException; for example, safePut(o,
     * "x", Double.NaN) leaves any existing "x" as it was and returns o.
     */
    public static JSONObject safePut(JSONObject jsonObject, String name, double value) {
        try {
            jsonObject = jsonObject.put(name, value);
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

    public static JSONObject safePut(JSONObject jsonObject, String name, int value) {
        try {
            jsonObject = jsonObject.put(name, value);
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

    public static JSONObject safePut(JSONObject jsonObject, String name, long value) {
        try {
            jsonObject = jsonObject.put(name, value);
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

    public static JSONObject safePut(JSONObject jsonObject, String name, List value) {
        try {
            // Wrapped in a new JSONArray so the entry is stored as a JSON array of the list's
            // elements.
            jsonObject = jsonObject.put(name, new JSONArray(value));
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

    public static JSONObject safePut(JSONObject jsonObject, String name, boolean value) {
        try {
            jsonObject = jsonObject.put(name, value);
        }
        catch (JSONException e) {

        }
        return jsonObject;
    }

}
