/*
 * Holds the parsed reply of the device identify call: status, bootstrap, user list and splash
 * message. fromJson reads each part with the opt accessors and hands it to that part's own parser,
 * which decides what a missing value means. getDefault builds an OFFLINE value with an empty user
 * list. toJson writes the four parts back under the same keys that fromJson reads.
 */
package com.norvavo.android.protocol.identify;

import com.norvavo.android.common.User;
import com.norvavo.android.logic.IdentifyResult;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.Bootstrap;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.SplashMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdentifyResponse{
    public final static String TAG = IdentifyResponse.class.getSimpleName();

    Bootstrap bootstrap;
    IdentifyResult result;
    List<User> users;
    SplashMessage splashMessage;

    public IdentifyResponse(IdentifyResult result, Bootstrap bootstrap, List<User> users, SplashMessage splashMessage) {
        this.result = result;
        this.bootstrap = bootstrap;
        this.users = users;
        this.splashMessage = splashMessage;
    }

    public static IdentifyResponse fromJson(JSONObject jsonObj) {
        // optString yields an empty string when status is missing, and that empty string goes to
        // IdentifyResult.fromString.
        String resultString = jsonObj.optString("status");
        // optJSONObject and optJSONArray return null when a key is absent or holds another type,
        // and that null is passed straight to the parsers below.
        JSONObject bootstrapJson = jsonObj.optJSONObject("bootstrap");
        JSONArray userList = jsonObj.optJSONArray("users");
        JSONObject messageJson = jsonObj.optJSONObject("message");

        IdentifyResult result = IdentifyResult.fromString(resultString);
        Bootstrap bootstrap = Bootstrap.fromJSONObject(bootstrapJson);
        List<User> users = User.fromJsonArray(userList);
        SplashMessage splashMessage = SplashMessage.fromJson(messageJson);

        return new IdentifyResponse(result, bootstrap, users, splashMessage);
    }

    public static IdentifyResponse getDefault() {
        // Together with an empty user list and a no-argument SplashMessage, this is the value
        // ApiResponseCache holds until setIdentifyResponse is called.
        IdentifyResult result = IdentifyResult.OFFLINE;
        Bootstrap bootstrap = Bootstrap.getDefault();
        List<User> users = new ArrayList<User>();
        SplashMessage splashMessage = new SplashMessage();
        return new IdentifyResponse(result, bootstrap, users, splashMessage);
    }

    public Bootstrap getBootstrap() {
        return bootstrap;
    }

    /**
     * Delegates to the stored bootstrap, so it reflects whatever bootstrap fromJson or getDefault
     * supplied.
     */
    public BootstrapConfiguration getConfiguration() {
        return bootstrap.getConfiguration();
    }

    public IdentifyResult getResult() {
        return result;
    }

    public SplashMessage getSplashMessage() {
        return splashMessage;
    }

    public List<User> getUsers() {
        return users;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // The status is written as result.toString(), the same key that fromJson later passes to
        // IdentifyResult.fromString; any put failure here is silently dropped by safePut.
        JsonUtils.safePut(jsonObject, "status", result.toString());
        JsonUtils.safePut(jsonObject, "bootstrap", bootstrap.toJson());
        JsonUtils.safePut(jsonObject, "users", User.toJson(users));
        JsonUtils.safePut(jsonObject, "message", splashMessage.toJson());
        return jsonObject.toString();
    }

}
