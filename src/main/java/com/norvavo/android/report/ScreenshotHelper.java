/*
 * Takes a screenshot of the topmost window and hands the image file's path to a callback. A
 * capture first installs a GLSurfaceViewWrapper on every GLSurfaceView, grabbing its GL interface
 * through reflection. It then swaps each TextureView for a TextureViewWrapper and inserts an
 * OpenGLViewWrapper in front of each GLSurfaceView. Only after that does it call Screenshot.take,
 * and then it undoes those changes in reverse order. The glWrappers map is filled during
 * preparation, read when the OpenGL wrapper views are built, and cleared at the end, so these
 * steps must run in that order on one thread.
 */
package com.norvavo.android.report;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.instrumentations.GLSurfaceViewWrapper;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.logic.ScreenShotCallback;
import com.norvavo.android.ui.util.OpenGLViewWrapper;
import com.norvavo.android.ui.util.TextureViewWrapper;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.System;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLContext;

public class ScreenshotHelper {

   /**
    * Prefix to use when creating screenshot image filename.
    */
   public static final String SCREENSHOT_FILENAME_PREFIX = "applause_screen_";

   /**
    * Extension to use when creating screenshot image file.
    */
   public static final String SCREENSHOT_FILENAME_EXTENSION = ".png";
   
   private static final String TAG = ScreenshotHelper.class.getSimpleName();

   final Context context;
   WindowManagerWrapper windowManagerWrapper;
   /**
    * Every capture is posted to this handler, so the thread that builds the helper decides where
    * captures run.
    */
   private Handler handler;
   
   //NOTE: store both GLSurfaceView and GLSurfaceViewWrapper - 
   //we will need GLSurfaceView when restoring it after screenshot is taken
   private Map<GLSurfaceView, GLSurfaceViewWrapper> glWrappers =
         new HashMap<GLSurfaceView, GLSurfaceViewWrapper>();

   public ScreenshotHelper(Context context) {
      this.context = context;
      initHandler();
      windowManagerWrapper = DaggerInjector.get().getWindowManagerWrapper();
   }

   private void initHandler() {
      // A no-argument Handler binds to the calling thread's Looper and fails on a thread without
      // one, so it is only built on the main thread; other threads get the injected handler.
      boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
      if (!onMainThread) {
         this.handler = DaggerInjector.get().getHandler();
      } else {
         this.handler = new Handler();
      }
   }

   /**
    * Installs a GLSurfaceViewWrapper as the view's GL wrapper and records it. It then follows the
    * private fields mGLThread, mEglHelper and mEglContext by reflection to pass the live GL
    * interface to the wrapper.
    */
   private void prepareGLSurfaceViewWrapper(GLSurfaceView glSurfaceView) {
      LibLog.log(TAG, "Layout pass -- preparing cache for OpenGL screenshots (GLSurfaceView id=" +
            glSurfaceView.getId() + ")");
      boolean gotIt = false;
      GLSurfaceViewWrapper gl10Wrapper = new GLSurfaceViewWrapper(glSurfaceView);
      glSurfaceView.setGLWrapper(gl10Wrapper);
      // Recorded before the reflection so that removeGLWrappers detaches this wrapper even if the
      // GL interface cannot be reached.
      glWrappers.put(glSurfaceView, gl10Wrapper);
      // A missing field or class, refused access, or a null link in the field chain is caught,
      // leaves gotIt false, and only produces the log message below.
      try {
         //GL interface is stored in GLSurfaceView.GLThread.mEglHelper.mEglContext as EGLContext
         Field mGLThreadField = GLSurfaceView.class.getDeclaredField("mGLThread");
         mGLThreadField.setAccessible(true);
         Object mGLThread = mGLThreadField.get(glSurfaceView);
         Field mEglHelperField = Class.forName("android.opengl.GLSurfaceView$GLThread").getDeclaredField("mEglHelper");
         mEglHelperField.setAccessible(true);
         Object mEglHelper = mEglHelperField.get(mGLThread);
         Field mEglContextField = Class.forName("android.opengl.GLSurfaceView$EglHelper").getDeclaredField("mEglContext");
         mEglContextField.setAccessible(true);
         EGLContext mEglContext = (EGLContext)mEglContextField.get(mEglHelper);
         gl10Wrapper.wrap(mEglContext.getGL());
         gotIt = true;
      } catch (NoSuchFieldException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      } catch (NullPointerException e) {
         e.printStackTrace();
      }

      // Requests a layout pass unless one is already pending, which the log message below waits
      // for.
      if (!glSurfaceView.isLayoutRequested()) {
         glSurfaceView.requestLayout();
      }

      if (!(gotIt)) {
         LibLog.log(TAG, "Error while taking screenshot of OpenGL view; screenshot won't be available");
      } else {
         LibLog.log(TAG, "Waiting for layout pass to prepare cache for OpenGL screenshots...");
      }
   }

   /**
    * Clearing first drops any wrappers left from an earlier capture. Returns true when at least
    * one GLSurfaceView was found.
    */
   private boolean prepareGLWrappers(View rootView) {
      glWrappers.clear();
      List<View> result = System.findViewsByClass(rootView, GLSurfaceView.class);
      for (View v : result) {
         prepareGLSurfaceViewWrapper((GLSurfaceView)v);
      }
      return !result.isEmpty();
   }

   /**
    * Builds an OpenGLViewWrapper with the GL view's bounds and inserts it into the parent at the
    * GL view's index, leaving the GL view in place. The wrapper is looked up in glWrappers, so
    * prepareGLWrappers must run first or the lookup gives null. The parent is cast to ViewGroup.
    */
   private void prepareOpenGLViewWrapper(GLSurfaceView glSurfaceView) {

      OpenGLViewWrapper glViewWrapper = new OpenGLViewWrapper(glSurfaceView.getContext());
      glViewWrapper.layout(glSurfaceView.getLeft(), glSurfaceView.getTop(), glSurfaceView.getRight(), glSurfaceView.getBottom());
      ViewGroup parent = (ViewGroup)glSurfaceView.getParent();
      for (int i = 0; i < parent.getChildCount(); i++) {
         View currentChild = parent.getChildAt(i);
         if (currentChild.equals(glSurfaceView)) {
            glViewWrapper.setGlView(glSurfaceView);
            glViewWrapper.setWrapper(glWrappers.get(glSurfaceView));
            //insert OpenGLViewWrapper at i-th position to keep ViewGroup's childViews order
            parent.addView(glViewWrapper, i);
            break;
         }
      }
   }

   private boolean prepareOpenGLViewWrappers(View rootView) {
      List<View> result = System.findViewsByClass(rootView, GLSurfaceView.class);
      for (View v : result) {
         prepareOpenGLViewWrapper((GLSurfaceView)v);
      }
      return !result.isEmpty();
   }

   /**
    * Unlike the GL case, the TextureView is taken out of the parent and replaced by a wrapper that
    * keeps a reference to it through setView. For example, [A, T, B] becomes [A, W, B].
    */
   private void prepareTextureViewWrapper(TextureView textureView) {

      TextureViewWrapper textureViewWrapper = new TextureViewWrapper(textureView.getContext());
      textureViewWrapper.layout(textureView.getLeft(), textureView.getTop(), textureView.getRight(), textureView.getBottom());
      ViewGroup parent = (ViewGroup)textureView.getParent();
      for (int i = 0; i < parent.getChildCount(); i++) {
         View currentChild = parent.getChildAt(i);
         if (currentChild.equals(textureView)) {
            textureViewWrapper.setView(textureView);
            // Removing before adding keeps index i pointing at the freed slot.
            parent.removeView(textureView);
            //insert TextureViewWrapper at i-th position to keep ViewGroup's childViews order
            parent.addView(textureViewWrapper, i);
            break;
         }
      }
   }

   /**
    * Takes the wrapper out of its parent and makes the GL view visible; the loop only confirms
    * that the wrapper is still a child.
    */
   private void removeOpenGLViewWrapper(OpenGLViewWrapper wrapper) {
      ViewGroup parent = (ViewGroup)wrapper.getParent();
      for (int i = 0; i < parent.getChildCount(); i++) {
         View child = parent.getChildAt(i);
         if (child.equals(wrapper)) {
            parent.removeView(wrapper);
            wrapper.getGlView().setVisibility(View.VISIBLE);
            break;
         }
      }
   }

   private void removeOpenGLWrappers(View rootView) {
      for (View v : System.findViewsByClass(rootView, OpenGLViewWrapper.class)) {
         removeOpenGLViewWrapper((OpenGLViewWrapper)v);
      }
   }

   /**
    * Reverses the swap, so [A, W, B] becomes [A, T, B] again. recycle runs even when the wrapper
    * is not found among the parent's children.
    */
   private void removeTextureViewWrapper(TextureViewWrapper wrapper) {
      ViewGroup parent = (ViewGroup)wrapper.getParent();
      for (int i = 0; i < parent.getChildCount(); i++) {
         View child = parent.getChildAt(i);
         if (child.equals(wrapper)) {
            parent.removeView(wrapper);
            //insert TextureView at i-th position to keep ViewGroup's childViews order
            parent.addView(wrapper.getView(), i);
            break;
         }
      }
      wrapper.recycle();
   }

   void prepareTextureViewWrappers(View rootView) {
      for (View v : System.findViewsByClass(rootView, TextureView.class)) {
         prepareTextureViewWrapper((TextureView)v);
      }
   }

   /**
    * Runs last in a capture, after the wrapper views that were given these GLSurfaceViewWrappers
    * have been detached.
    */
   public void removeGLWrappers() {
      //'detach' GLSurfaceViewWrapper, we don't need them anymore
      for (GLSurfaceView glSurfaceView : glWrappers.keySet()) {
         glSurfaceView.setGLWrapper(null);
      }
      glWrappers.clear();
   }

   void removeTextureViewWrappers(View rootView) {
      for (View v : System.findViewsByClass(rootView, TextureViewWrapper.class)) {
         removeTextureViewWrapper((TextureViewWrapper)v);
      }
   }

   /**
    * Returns at once; the capture and the callback happen later on the handler's thread.
    */
   public void takeScreenshot(final ScreenShotCallback screenShotCallback) {

      handler.post(new Runnable() {

         @Override
         public void run() {
            takeScreenshotImpl(screenShotCallback);
         }
      });
   }

   /**
    * When the window manager reports no root views, nothing is captured and the callback is never
    * called.
    */
   public void takeScreenshotImpl(final ScreenShotCallback screenShotCallback) {
      final List<View> roots = windowManagerWrapper.extractViewsFromWindow();
      if (!roots.isEmpty()) {
         // the last root is the topmost window
         View rootView = roots.get(roots.size() - 1);
         final File outputFile = Files.getRandomImageFile();
         // GL wrappers must be prepared before OpenGL view wrappers, because the latter read
         // glWrappers. Only the topmost root is altered, but Screenshot.take receives every root.
         prepareGLWrappers(rootView);
         prepareTextureViewWrappers(rootView);
         prepareOpenGLViewWrappers(rootView);
         Screenshot.take(roots, context, outputFile);
         // Restoration runs in the reverse order of preparation.
         removeOpenGLWrappers(rootView);
         removeTextureViewWrappers(rootView);
         removeGLWrappers();
         // The path is reported only after the view hierarchy has been restored.
         screenShotCallback.screenShotTaken(outputFile.getAbsolutePath());
      }


   }
}
