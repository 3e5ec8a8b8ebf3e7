package com.norvavo.android.util;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

/**
 * The system's MediaProjectionManager behind a plain object: the video attachment asks the user
 * for screen capture with the intent from here and turns the answer into a MediaProjection.
 */
public class MediaProjectionManagerWrapper {

    private final MediaProjectionManager mediaProjectionManager;

    public MediaProjectionManagerWrapper(Context context) {
        mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public Intent createScreenCaptureIntent() {
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    /**
     * Null when the user did not allow the capture (a result code other than RESULT_OK).
     */
    public MediaProjection getMediaProjection(int resultCode, Intent data) {
        return mediaProjectionManager.getMediaProjection(resultCode, data);
    }
}
