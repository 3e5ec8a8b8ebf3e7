package com.norvavo.android.instrumentations;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.norvavo.android.log.LibLog;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Simple wrapper for a {@link GLSurfaceView}, captures
 * pixels drawn by the surface view.
 */
public class GLSurfaceViewWrapper implements GLSurfaceView.GLWrapper {

    private static final String TAG = GLSurfaceViewWrapper.class.getSimpleName();
    private GLSurfaceView glSurfaceView;
    private AtomicReference<GL> gl = new AtomicReference<GL>();

    private boolean screenshotCacheEnabled = false;
    private int[] pixels = null;
    private Bitmap screenshotCache = null;

    public GLSurfaceViewWrapper(GLSurfaceView surfaceView) {
        if (surfaceView == null) throw new IllegalArgumentException("GLSurfaceView must not be null");
        this.glSurfaceView = surfaceView;
    }

    /**
     * Allocates memory for the screenshot cache
     * @return True if the allocation was successful, false otherwise
     */
    private boolean allocateScreenshotCache() {
        if (this.glSurfaceView == null) {
            throw new IllegalStateException("GLSurfaceView must be initialized");
        }

        try {
            int width = this.glSurfaceView.getWidth();
            int height = this.glSurfaceView.getHeight();

            // Attempt to get the size from the surface holder.
            if (width <= 0 || height <= 0) {
                Rect surfaceSize = this.glSurfaceView.getHolder().getSurfaceFrame();
                if (surfaceSize != null) {
                    width = surfaceSize.width();
                    height = surfaceSize.height();
                }
            }

            // Finally, if the surface size can't be gathered, try to measure the surface
            if (width <= 0 || height <= 0) {
                this.glSurfaceView.measure(0, 0);
                width = this.glSurfaceView.getMeasuredWidth();
                height = this.glSurfaceView.getMeasuredHeight();
            }

            if (width <= 0 || height <= 0) return false;

            LibLog.log(TAG, "Allocating cache for OpenGL screenshots; width=" + width + " height=" + height);
            this.pixels = new int[width * height];
            this.screenshotCache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return true;
        } catch (OutOfMemoryError e) {
            LibLog.log(TAG, "Could not allocate memory for screenshot cache");
            // Unable to allocate memory for screenshot cache
        }

        return false;
    }

    /**
     * Reads the pixels of the current GL surface with
     * {@link javax.microedition.khronos.opengles.GL10#glReadPixels(int, int, int, int, int, int, java.nio.Buffer) GL10.glReadPixels()}
     * into the pixel array.
     * 
     * The rows are stored in OpenGL order, i.e. with inverted Y position.
     * 
     * @param gl10 The GL instance to read the pixels from
     * @param w The width of the current GL surface
     * @param h The height of the current GL surface
     * @return The pixel array holding the captured pixels
     */
    private int[] captureGLPixels(GL10 gl10, int w, int h) {

        IntBuffer ib = IntBuffer.wrap(this.pixels);
        ib.position(0);

        gl10.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        return pixels;
    }

    /**
     * Inverts the Y axis and corrects the color order in the given int array captured by
     * {@link javax.microedition.khronos.opengles.GL10#glReadPixels(int, int, int, int, int, int, java.nio.Buffer) glReadPixels}
     * 
     * Since the captured pixels are actually mirrored vertically due to the flipped
     * coordinate system in OpenGL (0, 0 is the lower-left corner) this needs to be mirrored.
     * 
     * Also the captured pixels will have the color stored differently than for {@link android.graphics.Bitmap Bitmap}'s,
     * so the color needs adjusted.
     * 
     * @param orgPixels The captured pixels 
     * @param w The width of the captured image
     * @param h The height of the captured image
     * @return The corrected pixel array
     */
    private int[] correctCapturedPixels(final int[] orgPixels, int w, int h) {

        int[] pixels = orgPixels;

        // OpenGL has its origin in the lower-left corner and bitmap
        // has it at top-left corner so mirror the pixels Y-axis
        // and swap the red and blue channels
        for (int y = 0; y < (h + 1) / 2; y++) {
            for (int x = 0; x < w; x++) {

                int pixel = pixels[y * w + x]; //Save the actual pixel

                int pixelMirrored = pixels[(h - 1 - y) * w + x];
                pixelMirrored = ((pixelMirrored << 16) & 0x00FF0000) | ((pixelMirrored >> 16) & 0x000000FF) | (pixelMirrored & 0xFF00FF00);

                pixel = ((pixel << 16) & 0x00FF0000) | ((pixel >> 16) & 0x000000FF) | (pixel & 0xFF00FF00);
                pixels[(h - 1 - y) * w + x] = pixel; //Mirrored top pixel to the bottom

                pixels[y * w + x] = pixelMirrored; //Mirrored bottom pixel to the top
            }
        }

        return pixels;
    }

    public GL getGL() {
        return gl.get();
    }

    public GLSurfaceView getSurfaceView() {
        return glSurfaceView;
    }

    /**
     * Saves the currently drawn pixels as Bitmap.
     * 
     * 
     * @return Reference to the global screenshotCache bitmap, null on failure
     */
    public Bitmap savePixels() {

        GL10 gl10 = (GL10) gl.get();
        if (gl10 == null) return null;

        int w, h;

        try {
            w = this.glSurfaceView.getWidth();
            h = this.glSurfaceView.getHeight();

            if (this.pixels == null || w * h != this.pixels.length) {
                this.pixels = new int[w * h];
            }

            this.pixels = captureGLPixels(gl10, w, h);
            this.pixels = correctCapturedPixels(this.pixels, w, h);

            if (this.screenshotCache != null) {
                LibLog.log(TAG, "Recycling old OpenGL screneshot cache bitmap");
                this.screenshotCache.recycle();
            }

            this.screenshotCache = Bitmap.createBitmap(this.pixels, w, h, Bitmap.Config.ARGB_8888);
            return this.screenshotCache;
        } catch (OutOfMemoryError e) {
            Log.w("Ovation", "Unable to capture OpenGL screenshot due to lack of memory");
            return null;
        }
    }

    /**
     * Enables or disables the screenshot cache.
     * If enabling fails, the cache is disposed.
     * @param enable True to enable screenshot capturing and cache, false to dispose it
     */
    public void setScreenshotCacheEnabled(boolean enable) {
        if (enable != this.screenshotCacheEnabled) {
            if (enable && allocateScreenshotCache()) {
                this.screenshotCacheEnabled = true;
            } else {
                this.pixels = null;
                if (this.screenshotCache != null) {
                    this.screenshotCache.recycle();
                }
                this.screenshotCache = null;
                this.screenshotCacheEnabled = false;
            }
        }
    }

    @Override
    public GL wrap(GL gl) {
        this.gl.set(gl);
        return gl;
    }
}
