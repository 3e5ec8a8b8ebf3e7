/*
 * Base for callers of the background tasks. Every method is an empty default, so a subclass
 * overrides only the results it handles.
 */
package com.norralor.Record.config;

import android.graphics.Bitmap;

import com.norralor.Record.interview.ServerEndpoint;

/**
 * Receives the results of background tasks.
 */

public abstract class ResultCallback {

    public void onSuccess(ApiRequest result) {
        return;
    }

    public void onFailure(ApiRequest result) {
        return;
    }

    public void onServerTested(ServerEndpoint result) {
        return;
    }

    public void onImageLoaded(Bitmap result) {}

}
