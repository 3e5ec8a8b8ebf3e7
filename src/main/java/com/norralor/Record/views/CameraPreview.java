/*
 * Shows the live preview of a CameraHelper's camera on a TextureView. The preview starts on
 * whichever comes second: the surface texture becoming available, or setCamera being called while
 * a texture is already held. startPreview attaches the texture and derives the display rotation
 * from the camera's mounting and the screen rotation. It then reorients the stored preview size to
 * match, reports it to the listener and starts the camera. While setIsRecord(true) is in effect,
 * destroying the surface leaves the preview running and keeps the texture alive.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.norralor.Record.interview.CameraHelper;
import com.norralor.Record.util.AppLogger;

import java.io.IOException;

public class CameraPreview extends TextureView
{
    /**
     * Set by setCamera and cleared by releaseCamera; while it is null the surface callback does
     * not start a preview.
     */
    private CameraHelper cameraHolder;
    /**
     * orientation is the camera-to-screen rotation in degrees and displayOrientation its counter
     * rotation; both stay 0 until the first startPreview.
     */
    private int orientation, displayOrientation;
    private OnPreviewSizeListener previewSizeListener;
    /**
     * Copied from the Camera.Size in setCamera and rotated in place by startPreview; the same
     * object is handed to the listener and returned by getPreviewSize.
     */
    private Point previewSize;
    private boolean isRecording = false;

    /**
     * Kept so that setCamera can attach a camera that arrives after the surface is ready.
     */
    private SurfaceTexture surfaceTexture;

    private SurfaceTextureListener surfaceListener = new SurfaceTextureListener()
    {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                int height)
        {
            surfaceTexture = surface;

            if (cameraHolder != null && surfaceTexture != null)
            {
                // Starts only when a camera has already been set; otherwise setCamera starts the
                // preview later.
                startPreview();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                int width, int height)
        {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            // While recording the preview is left running and false leaves the SurfaceTexture
            // alive; otherwise it is forgotten here and true lets the TextureView release it.
            if (!isRecording)
            {
                surfaceTexture = null;
                if (cameraHolder != null && cameraHolder.camera != null)
                {
                    try
                    {
                        cameraHolder.camera.stopPreview();
                    }
                    catch (Exception e)
                    {
                        AppLogger.logError("debug",
                                "can't stop camera preview, error = "
                                        + e.getMessage(), e);
                    }
                }
            }
            return !isRecording;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface)
        {

        }
    };

    public CameraPreview(Context context)
    {
        super(context);
        setSurfaceTextureListener(surfaceListener);
    }

    public CameraPreview(Context context, OnPreviewSizeListener previewSizeListener)
    {
        this(context);
        setPreviewSizeListener(previewSizeListener);
    }

    /**
     * Rebuilding from max and min makes this idempotent, so repeated startPreview calls give the
     * same result. For example, 1280x720 with displayOrientation 90 becomes 720x1280, and with 0
     * or 180 it stays 1280x720; any other value leaves the point unchanged.
     */
    private void applyRotationToPreviewSize()
    {
        int maxVal = Math.max(previewSize.x, previewSize.y);
        int minVal = Math.min(previewSize.x, previewSize.y);

        if (displayOrientation == 0 || displayOrientation == 180)
        {
            previewSize.x = maxVal;
            previewSize.y = minVal;
        }
        else if (displayOrientation == 90 || displayOrientation == 270)
        {
            previewSize.x = minVal;
            previewSize.y = maxVal;
        }
    }

    private void updateDisplayOrientation()
    {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        Camera.getCameraInfo(cameraHolder.cameraIndex, cameraInfo);

        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();

        // A rotation outside the four constants leaves degrees at 0.
        int degrees = 0;

        switch (rotation)
        {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        }

        // For example, a camera mounted at 90 on a screen rotated 90 gives orientation 180 and
        // displayOrientation 180; at screen rotation 0 it gives 90 and 270.
        orientation = (cameraInfo.orientation + degrees) % 360;
        displayOrientation = (360 - orientation) % 360;

        AppLogger.log("debug",
                "dr=" + degrees + ", co=" + cameraInfo.orientation + ", m="
                        + displayOrientation);
    }

    /**
     * Stops the preview, detaches the texture and forgets both holder and size, so a later
     * setCamera with the same holder is accepted again. Failures of either camera call are only
     * logged, and the fields are cleared regardless.
     */
    public void releaseCamera()
    {
        if (cameraHolder != null)
        {
            try
            {
                cameraHolder.camera.stopPreview();
            }
            catch (RuntimeException e)
            {
                AppLogger.log("debug", "Error_stop_camera_preview");
            }

            try
            {
                cameraHolder.camera.setPreviewTexture(null);
            }
            catch (IOException e)
            {
                AppLogger.log("debug", "Error_set_preview_texture_to_null");
            }

            cameraHolder = null;
            previewSize = null;
        }
    }

    public void setCamera(CameraHelper cameraHolder, Camera.Size previewSize)
    {
        if (cameraHolder == null || cameraHolder == this.cameraHolder)
        {
            // Only set camera if it exists and is not already set.
            return;
        }

        // The previous camera is stopped and detached before the new one is stored.
        releaseCamera();

        this.cameraHolder = cameraHolder;
        // Copied into a new Point because startPreview rewrites the size in place.
        this.previewSize = new Point(previewSize.width, previewSize.height);

        // Without a texture, starting is left to onSurfaceTextureAvailable.
        if (surfaceTexture != null)
        {
            try
            {
                this.cameraHolder.camera.setPreviewTexture(surfaceTexture);
                startPreview();
            }
            catch (IOException e)
            {
                AppLogger.logError("debug", "Error setting preview texture to camera" + e.getMessage(), e);
            }
        }
    }

    /**
     * Any exception from these steps, including one from an unset holder, is logged and the
     * preview stays stopped. Orientation is computed before setDisplayOrientation, and the size is
     * rotated before the listener runs, so listeners see dimensions that match the on-screen
     * rotation.
     */
    public void startPreview()
    {
        try
        {
            cameraHolder.camera.setPreviewTexture(surfaceTexture);
            updateDisplayOrientation();
            cameraHolder.camera.setDisplayOrientation(displayOrientation);
            applyRotationToPreviewSize();

            if (previewSizeListener != null)
            {
                previewSizeListener.onPreviewSizeChanged(previewSize);
            }

            cameraHolder.camera.startPreview();

        }
        catch (Exception e)
        {
            AppLogger.logError("debug", "Error starting camera preview: " + e.getMessage(), e);
        }
    }

    /**
     * Also drops the listener, so no further size callbacks reach its owner.
     */
    public void destroy()
    {
        releaseCamera();
        setPreviewSizeListener(null);
    }

    /**
     * Camera-to-screen rotation from the last startPreview.
     */
    public int getOrientation()
    {
        return orientation;
    }

    public Point getPreviewSize()
    {
        return previewSize;
    }

    /**
     * Read when the surface is destroyed: true keeps the preview and texture alive.
     */
    public void setIsRecord(boolean isRecording)
    {
        this.isRecording = isRecording;
    }

    public void setPreviewSizeListener(OnPreviewSizeListener previewSizeListener)
    {
        this.previewSizeListener = previewSizeListener;
    }

    public interface OnPreviewSizeListener
    {
        void onPreviewSizeChanged(Point previewSize);
    }
}
