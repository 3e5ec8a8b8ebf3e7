/*
 * Holds the video and image URLs read from the "video" and "image" keys; a missing key throws
 * JSONException, and thumbnail is left for other code to set.
 */
package com.norralor.Record.interview;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaAssets {
    public String imageUrl;
    public String videoUrl;
    public Bitmap thumbnail;

    public MediaAssets(JSONObject assets) throws JSONException {
        videoUrl = assets.getString("video");
        imageUrl = assets.getString("image");
    }
}
