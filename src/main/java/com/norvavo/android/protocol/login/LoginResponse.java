/*
 * Holds the parsed result of a login call: a status, a session key, bootstrap settings and a list
 * of test cycles. fromJson reads each field from a server object, with a fallback per field when a
 * key is missing. getDefault builds the same shape with no server data, and both paths generate a
 * local session key where none is given. equals, hashCode and toString cover all four fields, so
 * two responses compare by content.
 */
package com.norvavo.android.protocol.login;

import com.norvavo.android.protocol.model.Bootstrap;
import com.norvavo.android.session.Session;
import com.norvavo.android.session.TestCycle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginResponse {

    public enum Status {
        OK,
        BAD_REQUEST,
        BAD_CREDENTIALS,
        BAD_APPLICATION,
        BAD_MODE,
        BAD_LIBRARY,
        BAD_ENVIRONMENT,
        APPLICATION_INACTIVE,
        TOO_MANY_DEVICES,
        BAD_CONDITION,
        BAD_TIMESTAMP,
        INTERNAL_ERROR,
        API_EXCEPTION,
        UNKNOWN;

        /**
         * Matches constant names case-insensitively, so "bad_mode" gives BAD_MODE; null or an
         * unmatched string gives UNKNOWN rather than throwing.
         */
        public static Status fromString(String value) {
            if (value != null) {
                for (Status status : Status.values()) {
                    if (value.equalsIgnoreCase(status.name())) {
                        return status;
                    }
                }
            }

            return UNKNOWN;
        }
    }

    public Bootstrap bootstrap;
    public List<TestCycle> testCycles;
    public Status status;
    public String sessionKey;

    public static LoginResponse fromJson(JSONObject object) {
        LoginResponse response = new LoginResponse();
        // A missing status key yields the empty string, which matches no constant and so becomes
        // UNKNOWN.
        response.status = Status.fromString(object.optString("status", ""));
        // The fallback argument is evaluated before the call, so a local key is generated on every
        // parse, even when the server supplies session_key.
        response.sessionKey = object.optString("session_key", Session.generateLocalSessionKey());
        // optJSONObject gives null for a missing or non-object value, and Bootstrap.fromJSONObject
        // then returns its full default.
        response.bootstrap = Bootstrap.fromJSONObject(object.optJSONObject("bootstrap"));
        response.testCycles= TestCycle.fromJsonArray(object.optJSONArray("ut_test_cycles"));
        return response;
    }

    public static LoginResponse getDefault() {
        LoginResponse response = new LoginResponse();
        response.status = Status.UNKNOWN;
        response.sessionKey = Session.generateLocalSessionKey();
        response.bootstrap = Bootstrap.getDefault();
        response.testCycles = new ArrayList<TestCycle>();
        return response;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginResponse that = (LoginResponse) o;

        if (bootstrap != null ? !bootstrap.equals(that.bootstrap) : that.bootstrap != null)
            return false;
        if (sessionKey != null ? !sessionKey.equals(that.sessionKey) : that.sessionKey != null)
            return false;
        // Enum constants are singletons, so comparing references is enough here.
        if (status != that.status) return false;
        if (testCycles != null ? !testCycles.equals(that.testCycles) : that.testCycles != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal responses get equal hashes.
        int result = status != null ? status.hashCode() : 0;
        result = 31 * result + (sessionKey != null ? sessionKey.hashCode() : 0);
        result = 31 * result + (bootstrap != null ? bootstrap.hashCode() : 0);
        result = 31 * result + (testCycles != null ? testCycles.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "status=" + status +
                ", sessionKey='" + sessionKey + '\'' +
                ", bootstrap=" + bootstrap +
                ", testCycles=" + testCycles +
                '}';
    }
}
