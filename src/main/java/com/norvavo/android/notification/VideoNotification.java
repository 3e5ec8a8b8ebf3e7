/*
 * Builds the recording notification from the running session. The session's start time drives a
 * chronometer, and two action buttons each broadcast back to this receiver. show registers for
 * both actions before posting; cancel removes the notification and then unregisters. onReceive
 * passes each delivered intent to the session unchanged.
 */
package com.norvavo.android.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import com.norvavo.android.R;
import com.norvavo.android.report.video.RecordingSession;

import javax.inject.Inject;

/**
 * Ongoing notification while a screen recording runs, with Finish (attach the video) and Cancel
 * (discard it) actions. Both are handed to RecordingSession.stopRecording.
 */
public class VideoNotification extends BaseNotification {

    public static final String FINISH_ACTION = "com.norvavo.android.notification.VideoNotification.FINISH";
    public static final String CANCEL_ACTION = "com.norvavo.android.notification.VideoNotification.CANCEL";

    /**
     * This ID differs from the report and upload IDs, so this notification replaces and cancels
     * only itself.
     */
    static final int NOTIFICATION_ID = 0x4102;

    @Inject RecordingSession recordingSession;

    @Inject
    public VideoNotification() {
    }

    /**
     * Does nothing unless a recording is running.
     */
    public void show() {
        if (!recordingSession.isRunning()) {
            return;
        }
        // Both actions share one filter. If the receiver is already registered from an earlier
        // show, nothing is registered again.
        register(FINISH_ACTION, CANCEL_ACTION);
        // The chronometer counts from the time getWhen returns rather than from when this is
        // posted.
        Notification notification = createBuilder()
                .setContentText(context.getString(R.string.applause_notification_video_text))
                .setWhen(recordingSession.getWhen())
                .setShowWhen(true)
                .setUsesChronometer(true)
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(
                        Icon.createWithResource(context, android.R.drawable.ic_menu_save),
                        context.getString(R.string.applause_notification_video_finish),
                        createActionIntent(FINISH_ACTION)).build())
                .addAction(new Notification.Action.Builder(
                        Icon.createWithResource(context, android.R.drawable.ic_menu_close_clear_cancel),
                        context.getString(R.string.applause_notification_video_cancel),
                        createActionIntent(CANCEL_ACTION)).build())
                .build();
        notify(NOTIFICATION_ID, notification);
    }

    public void cancel() {
        cancel(NOTIFICATION_ID);
        unregister();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast that reaches this receiver, Finish or Cancel, goes to stopRecording with
        // its action intact.
        recordingSession.stopRecording(intent);
    }
}
