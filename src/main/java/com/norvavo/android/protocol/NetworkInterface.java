package com.norvavo.android.protocol;

import com.norvavo.android.util.Network;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Sends a JSON body to a server path and returns the parsed JSON reply.
 */
public interface NetworkInterface {

    /**
     * login and password give Basic authorization; when either is null the application key is
     * used instead. ApiInterface.login takes the username and password under the same names, and
     * ApiAdapter passes them on here.
     */
    JSONObject sendRequest(String target, String body, String login, String password) throws IOException;

    /**
     * Hands every request to one Network instance.
     */
    NetworkInterface SIMPLE_NETWORK_INTERFACE = new NetworkInterface() {
        Network network = new Network();

        @Override
        public JSONObject sendRequest(String target, String body, String login, String password) throws IOException {
            return network.sendRequest(target, body, login, password);
        }
    };
}
