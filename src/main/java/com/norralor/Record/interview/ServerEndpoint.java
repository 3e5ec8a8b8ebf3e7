/*
 * Holds one upload server's id and URL, read from JSON, and times a GET request to it.
 * measureLatency records a start time on this instance, starts the request, and when the request
 * reports failure stores the elapsed milliseconds and passes the endpoint to the caller's
 * callback.
 */
package com.norralor.Record.interview;

import com.norralor.Record.config.ApiRequest;
import com.norralor.Record.config.HttpRequestTask;
import com.norralor.Record.config.ResultCallback;
import com.norralor.Record.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerEndpoint {

    public String id;
    public String url;
    public long latencyMs;
    private long startTimeMs;

    public ServerEndpoint(JSONObject serverJson) throws JSONException {

        id = serverJson.getString("id");
        url = serverJson.getString("url");
    }

    public void measureLatency(final ResultCallback callback) {

        ApiRequest req = new ApiRequest("", "GET", null, "", null);
        // Sums two random parts into a whole number from 0 to 109 and appends it as a query
        // string, so successive pings usually use different URLs.
        int rand = (int) (Math.random() * 100 + Math.random() * 10);
        req.setUrl("https://" + url + "/a1.php?" + rand);

        ResultCallback pingCallback = new ResultCallback() {
            @Override
            public void onFailure(ApiRequest result) {
                latencyMs = System.currentTimeMillis() - startTimeMs;
                AppLogger.log("debug", "tested:" + url + "=" + latencyMs);
                callback.onServerTested(ServerEndpoint.this);
            }
        };

        startTimeMs = System.currentTimeMillis();
        HttpRequestTask.start(pingCallback, req);
    }
}
