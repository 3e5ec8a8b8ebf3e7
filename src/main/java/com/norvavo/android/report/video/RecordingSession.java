/*
 * Runs one screen recording from start to stop. A MediaRecorder encodes H.264 MPEG-4 from a
 * surface, and a virtual display created from a MediaProjection draws into that surface.
 * setResultCodeAndData must come before startRecording, because the projection is obtained from
 * those values. After a successful start, a delayed runnable on the handler ends the recording
 * after 60 seconds unless stopRecording is called first. Stopping releases the recorder and the
 * display, then either deletes the file on cancel or adds it as a bug attachment on finish, and
 * opens ProblemActivity.
 */
package com.norvavo.android.report.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.notification.VideoNotification;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.ui.ProblemActivity;
import com.norvavo.android.util.Files;

import java.io.File;
import java.io.IOException;

/**
 * Class responsible for handling RecordingSession state.
 *
 */
@TargetApi( Build.VERSION_CODES.LOLLIPOP )
public class RecordingSession {

   private static final String TAG = RecordingSession.class.getSimpleName();

   /**
    * Boolean extra; when true, stopping shows the "recording ended" toast.
    */
   static final String EXTRA_SHOW_NOTIFICATION = TAG + "/EXTRA_SHOW_NOTIFICATION";

   private static final long RECORDING_TIMEOUT = 60 * 1000; // 60 seconds

   /**
    * Posted by startRecordingTimeout. A timed-out recording is stopped with the finish action, so
    * the toast appears and the video is kept as an attachment.
    */
   public Runnable stopRecordingRunnable = new Runnable() {
      @Override
      public void run() {
         Intent intent = new Intent(VideoNotification.FINISH_ACTION);
         intent.putExtra(EXTRA_SHOW_NOTIFICATION, true);
         stopRecording(intent);
      }
   };

   private boolean running;
   /**
    * Time of the last setRunning call, which covers both starts and stops.
    */
   private long when;

   private final Context context;
   private int resultCode;
   private Intent data;
   private MediaRecorder recorder;
   private MediaProjection projection;
   private VirtualDisplay display;
   File screenRecordingFile;

   Handler handler;
   private String displayName;

   public RecordingSession(Context context, Handler handler) {
      this.context = context;
      this.handler = handler;
      this.displayName = context.getString(R.string.applause_video_display_name);
   }

   public long getWhen() {
      return when;
   }

   public boolean isRunning() {
      return running;
   }

   /**
    * Registered as the projection's stop callback; it is treated like a normal finish.
    */
   public void onProjectionStop() {
      Intent i = new Intent(VideoNotification.FINISH_ACTION);
      i.putExtra(EXTRA_SHOW_NOTIFICATION, true);
      stopRecording(i);
   }

   public void setResultCodeAndData(int resultCode, Intent data) {
      this.resultCode = resultCode;
      this.data = data;
   }

   public void setRunning(boolean running) {
      this.when = System.currentTimeMillis();
      this.running = running;
   }

   void showStopToastIfNeeded(Intent intent) {
      boolean showStopNotification = intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, false);
      if (showStopNotification) {
         Toast.makeText(context, R.string.applause_video_recording_ended, Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Returns false, leaving running false, when already running, when prepare fails, or when no
    * projection is granted; the recorder is released in the last two cases.
    */
   public boolean startRecording() {
      BootstrapConfiguration bootstrapConfiguration =
            DaggerInjector.get().getBootstrapConfiguration();
      LibLog.log(TAG, "Starting screen recording...");
      if (running) {
         LibLog.log(TAG, "Already recording?");
         return false;
      }
      RecordingInfo info = RecordingInfo.getRecordingInfo(context);

      LibLog.log(TAG, "Recording: " + info.width + "x" + info.height + "@" + info.density);

      // MediaRecorder requires this order: video source, then output format, then encoder, size
      // and bitrate, then output file, then prepare.
      recorder = new MediaRecorder();
      recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      recorder.setVideoFrameRate(30);
      recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
      recorder.setVideoSize(info.width, info.height);
      int bitrate = bootstrapConfiguration.getVideoBitrate();
      // The configured bitrate is multiplied by 1000 to give bits per second; for example, 4000
      // becomes 4,000,000.
      recorder.setVideoEncodingBitRate(bitrate * 1000);


      screenRecordingFile = Files.getRandomVideoFile();

      recorder.setOutputFile(screenRecordingFile.getAbsolutePath());

      try {
         recorder.prepare();
      } catch (IOException e) {
         LibLog.log(TAG, "Unable to prepare MediaRecorder", e);
         recorder.release();
         return false;
      }

      projection = DaggerInjector.get().getMediaProjectionManagerWrapper()
            .getMediaProjection(this.resultCode, this.data);

      if (projection == null) {
         Log.w(TAG, "User denied access to screen capturing");
         recorder.release();
         return false;
      }

      // The callback runs on the session handler.
      projection.registerCallback(new MediaProjection.Callback() {
         @Override
         public void onStop() {
            RecordingSession.this.onProjectionStop();
         }
      }, handler);

      Surface surface = recorder.getSurface();
      // The virtual display renders into the recorder's input surface at the computed size and
      // density, and the recorder starts only once that display exists.
      display = projection.createVirtualDisplay(this.displayName,
         info.width, info.height, info.density,
         DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, surface, null, null);
      recorder.start();
      setRunning(true);
      startRecordingTimeout();

      LibLog.log(TAG, "Screen recording started.");
      return true;
   }

   /**
    * Removing any pending runnable first means only one timeout is ever queued, and calling this
    * again restarts the 60 seconds.
    */
   public void startRecordingTimeout() {
      stopRecordingTimeout();
      handler.postDelayed(stopRecordingRunnable, RECORDING_TIMEOUT);
   }

   public void stopRecording(Intent intent) {
      LibLog.log(TAG, "Stopping screen recording...");
      if (isRunning()) {
         // running becomes false before projection.stop. If the projection's stop callback then
         // calls back into this method, it only logs.
         setRunning(false);
         stopRecordingTimeout();
         showStopToastIfNeeded(intent);

         // A failure while stopping is logged, and the recorder and display are still released.
         try {
            projection.stop();
            recorder.stop();
         } catch (Exception e) {
            Log.e(TAG, "Error while cleaning up recorder", e);
         } finally {
            recorder.release();
            display.release();
         }
         DaggerInjector.get().getNavigationCenter().onScreenRecordingStopped();

         context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

         // Cancel deletes the file and finish attaches it. Any other action keeps the file without
         // attaching it, and ProblemActivity opens in every case.
         if (VideoNotification.CANCEL_ACTION.equals(intent.getAction())) {
            screenRecordingFile.delete();
            Toast.makeText(context, R.string.applause_video_recording_cancelled, Toast.LENGTH_SHORT).show();
         } else if (VideoNotification.FINISH_ACTION.equals(intent.getAction())) {
            // add the video as attachment
            ImageAttachmentModel attachment = new ImageAttachmentModel();
            attachment.setScreenshotPath(screenRecordingFile.getAbsolutePath());
            DaggerInjector.get().getBug().addAttachment(attachment);
         }

         ProblemActivity.start(context);

         LibLog.log(TAG, "Screen recording stopped.");
      }
   }

   public void stopRecordingTimeout() {
      handler.removeCallbacks(stopRecordingRunnable);
   }
}
