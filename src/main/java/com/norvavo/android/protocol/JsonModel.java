package com.norvavo.android.protocol;

import org.json.JSONObject;

/**
 * Anything that describes itself as a JSON object.
 */
public interface JsonModel {

    /**
     * One shared empty object, returned where there is nothing to describe. It is the same
     * instance for every caller, so whatever is put into it is seen by all of them.
     */
    JSONObject NULL = new JSONObject();

    JSONObject toJson();
}
