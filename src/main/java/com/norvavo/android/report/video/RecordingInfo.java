/*
 * Works out the size and density of a screen recording. It starts from the real display metrics
 * and then caps the size at the frame size of the high-quality camcorder profile for the current
 * orientation. getRecordingInfo gathers the inputs and logs them, and calculateRecordingInfo is
 * pure integer arithmetic over them.
 */
package com.norvavo.android.report.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.CamcorderProfile;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norvavo.android.log.LibLog;

/**
 * Bean class containing recording information.
 *
 */
public class RecordingInfo {

   /** width of the recorded video */
   final int width;
   /** height of the recorded video */
   final int height;
   /** screen density */
   final int density;

   RecordingInfo(int width, int height, int density) {
      this.width = width;
      this.height = height;
      this.density = density;
   }

   /**
    * Scales the display by scaleFactor percent using truncating integer division, then shrinks it
    * only when it exceeds the camera limits.
    */
   private static RecordingInfo calculateRecordingInfo(int displayWidth, int displayHeight,
                                                int density, boolean isLandscape,
                                                int cameraWidth, int cameraHeight,
                                                int scaleFactor) {
      // Scale the display size before any maximum size calculations
      displayWidth = displayWidth * scaleFactor / 100;
      displayHeight = displayHeight * scaleFactor / 100;

      // The caller passes -1 for both camera dimensions when no camcorder profile exists, and the
      // scaled display size is then used unchanged.
      if (cameraWidth == -1 && cameraHeight == -1) {
         // we don't have the profile - use fallback size.
         return new RecordingInfo(displayWidth, displayHeight, density);
      }

      // determine camera max width/height based on orientation
      int screenWidth = displayWidth;
      int screenHeight = displayHeight;
      int maxWidth;
      int maxHeight;
      // In portrait the profile's width and height are swapped, so a 1920x1080 profile allows at
      // most 1080x1920.
      if (isLandscape) {
         maxWidth = cameraWidth;
         maxHeight = cameraHeight;
      } else {
         maxWidth = cameraHeight;
         maxHeight = cameraWidth;
      }

      // If the display fits within the limits in both directions, it is used unchanged; for
      // example, a portrait 1080x1920 display against a 1080x1920 limit is kept.
      if (maxWidth >= screenWidth && maxHeight >= screenHeight) {
         return new RecordingInfo(displayWidth, displayHeight, density);
      }
      
      // Scale down the display size to not exceed maximum size
      if (isLandscape) {
         // Keeps the aspect ratio by fixing one side to the limit. In landscape, a 2560x1440
         // display with a 1080 height limit becomes 2560*1080/1440 = 1920 by 1080. In portrait, a
         // 1440x2560 display with a 1080 width limit becomes 1080 by 2560*1080/1440 = 1920.
         screenWidth = screenWidth * maxHeight / screenHeight;
         screenHeight = maxHeight;
      } else {
         screenHeight = screenHeight * maxWidth / screenWidth;
         screenWidth = maxWidth;
      }
      return new RecordingInfo(screenWidth, screenHeight, density);
   }

   /**
    * getRealMetrics needs API 17 and reports the full display size, including system decorations.
    * The scale factor is fixed at 100, so no scaling happens.
    */
   @TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR1 )
   static RecordingInfo getRecordingInfo(Context context) {
      DisplayMetrics metrics = new DisplayMetrics();
      WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getRealMetrics(metrics);
      int width = metrics.widthPixels;
      int height = metrics.heightPixels;
      int density = metrics.densityDpi;
      LibLog.log(TAG, "Display size: " + width + "x" + height + "@" + density);
      boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
      LibLog.log(TAG, "Display landscape: " + isLandscape);
      CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
      int cameraWidth = profile != null ? profile.videoFrameWidth : -1;
      int cameraHeight = profile != null ? profile.videoFrameHeight : -1;
      LibLog.log(TAG, "Camera size: " + cameraWidth + "x" + cameraHeight);
      LibLog.log(TAG, "Size percentage: " + 100);
      return calculateRecordingInfo(width, height, density, isLandscape,
                             cameraWidth, cameraHeight,
                             100);
   }

   static final String TAG = RecordingInfo.class.getSimpleName();
}
