/*
 * Holds one lazily created shared instance with the session state, the API client and request
 * handlers keyed by GUID string.
 */
package com.norralor.Record.interview;

import java.util.HashMap;

import com.norralor.Record.api.handler.RequestHandler;
import com.norralor.Record.config.ApiClient;

public class AppRegistry {
    private static AppRegistry instance;

    public InterviewSession appState;

    public ApiClient apiClient;

    private HashMap<String, RequestHandler> handlers;

    private AppRegistry() {}

    /**
     * The static accessors read instance directly, so getInstance must run first; getColor also
     * needs appState to be set. putHandler replaces a handler with the same GUID.
     */
    public static RequestHandler getHandler(String handlerGUID) {
        return instance.handlers.get(handlerGUID);
    }

    public static AppRegistry getInstance() {
        if (instance == null) {
            instance = new AppRegistry();
            instance.handlers = new HashMap<>();
        }
        return instance;
    }

    public static void putHandler(String handlerGUID, RequestHandler handler) {
        instance.handlers.put(handlerGUID, handler);
    }

    public static int getColor() {
        return instance.appState.color;
    }

}
