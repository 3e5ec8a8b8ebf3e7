/*
 * On construction, finds and opens the first front-facing camera through the
 * android.hardware.Camera API, and releases it on demand.
 */
package com.norralor.Record.interview;

import android.hardware.Camera;

import com.norralor.Record.util.AppLogger;

/**
 * A helper class to work with camera hardware class
 */

public class CameraHelper {

    public int cameraIndex;

    public Camera camera;

    public CameraHelper() {
        camera = openFrontCamera();
    }

    /**
     * Returns null when no front camera exists or opening fails, for example because the camera is
     * in use. cameraIndex then keeps its previous value, 0 for a new helper.
     */
    public Camera openFrontCamera() {
        Camera cam = null;
        try {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cam = Camera.open(camIdx);
                    cameraIndex = camIdx;
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.logError(
                    "debug",
                    "Front-facing camera is not available (in use or does not exist)=" + e.getMessage(), e
            );
        }

        return cam;
    }

    /**
     * Needs an opened camera: with camera null, or on a second call, this throws
     * NullPointerException.
     */
    public void release() {
        camera.release();
        camera = null;
    }
}
