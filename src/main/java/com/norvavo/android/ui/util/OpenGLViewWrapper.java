package com.norvavo.android.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.norvavo.android.instrumentations.GLSurfaceViewWrapper;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.util.Common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class OpenGLViewWrapper extends View {
  private static final String TAG = OpenGLViewWrapper.class.getSimpleName();
  private Paint borderPaint = new Paint();
  private Paint watermarkPaint;

  private GLSurfaceView glView;
  // Used for capturing OpenGL pixels.
  GLSurfaceViewWrapper glWrapper;

  public OpenGLViewWrapper(Context context) {
    super(context);

    borderPaint.setARGB(0x80, 0, 0, 0);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(1f);

    watermarkPaint = new Paint();
    watermarkPaint.setTextAlign(Paint.Align.CENTER);
    watermarkPaint.setLinearText(true);
    watermarkPaint.setARGB(0x80, 0x40, 0x40, 0x40);
    watermarkPaint.setTypeface(Typeface.MONOSPACE);
    watermarkPaint.setTextSize(24f);
  }

  private void drawGLView(GLSurfaceView v, Canvas c) {
    int[] location = new int[2];
    v.getLocationOnScreen(location);
    LibLog.log(TAG, "Attempting to overlay actual OpenGL content...");
    if (!overlayGLSurfaceContent(v, c)) {
      // Unable to insert the actual content. Overlay a watermark instead.
      overlayGLWatermark(c);
    }
  }

  /**
   * Attempts to overlay OpenGL content on top of the provided canvas. Since OpenGL requires its
   * own surface to draw upon, the canvas will not receive the pixel data immediately. Because of
   * this, frame rendering will be triggered asynchronously and the thread that calls this method
   * will be blocked until a render occurs.
   *
   * @return true if the operation succeeded, false otherwise
   */
  private boolean overlayGLSurfaceContent(final GLSurfaceView glView, final Canvas canvas) {
    final GLSurfaceViewWrapper wrapper = glWrapper;
    if (glView == null) {
      throw new IllegalArgumentException("GLSurfaceView must not be null");
    } else if (canvas == null) {
      throw new IllegalArgumentException("Canvas must not be null");
    } else if (wrapper == null) {
      LibLog.log(TAG, "No GLSurfaceViewWrapper found for this GLSurfaceView");
      return false;
    }

    // Request a screen render. This must be done BEFORE
    // we wait for the actual content render.
    LibLog.log(TAG, "Waiting for GL rendering pass...");
    final int previousRenderMode = glView.getRenderMode();
    glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    glView.requestRender();

    // Used to wait for the pixel read on the GL thread.
    final CountDownLatch latch = new CountDownLatch(1);
    final AtomicBoolean screenshotTaken = new AtomicBoolean();

    // Wait on a screen render pass to grab the actual pixels.
    glView.queueEvent(new Runnable() {
      @Override
      public void run() {
        LibLog.log(TAG, "Frame rendered; attempting to read pixels...");

        // We do not need any more render passes.
        glView.setRenderMode(previousRenderMode);

        // Attempt to get the actual OpenGL pixels.
        Bitmap bitmap = wrapper.savePixels();
        if (bitmap != null) {
          LibLog.log(TAG, "OpenGL pixels read successfully");
          canvas.drawBitmap(bitmap,
            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            null);
          screenshotTaken.set(true);
        } else {
          LibLog.log(TAG, "Could not read OpenGL pixels");
          screenshotTaken.set(false);
        }

        latch.countDown();
      }
    });
    Common.waitOnLatch(latch);

    return screenshotTaken.get();
  }

  private void overlayGLWatermark(Canvas c) {
    LibLog.log(TAG, "Unable to overlay OpenGL content; using placeholder instead");
    Rect rect = new Rect(0, 0, getWidth(), getHeight());
    rect.inset(4, 4);
    c.drawRect(rect, borderPaint);
    c.drawText("OpenGL", rect.left + rect.width() / 2, rect.top + rect.height() / 2, watermarkPaint);
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public void draw(Canvas canvas) {
    drawGLView(glView, canvas);
    // Get rid of the GLSurfaceView so it does not intercept touches.
    glView.setVisibility(View.GONE);
  }

  public GLSurfaceView getGlView() {
    return glView;
  }

  public void setGlView(GLSurfaceView glView) {
    this.glView = glView;
  }

  public void setWrapper(GLSurfaceViewWrapper wrapper) {
    this.glWrapper = wrapper;
  }
}
