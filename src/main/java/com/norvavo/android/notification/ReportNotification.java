/*
 * Posts the report notification when its gates allow it and, while it is shown, opens the report
 * dialog when the tap broadcast arrives. show registers the receiver and then posts; cancel
 * removes the notification and then unregisters.
 */
package com.norvavo.android.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.norvavo.android.Applause;
import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.report.video.RecordingSession;

import javax.inject.Inject;

/**
 * Ongoing notification that opens the report dialog when tapped. Like shake reporting it exists
 * only in QA mode with the report permission, and not while a screen recording runs (the video
 * notification is shown then).
 */
public class ReportNotification extends BaseNotification {

    public static final String REPORT_ACTION = "com.norvavo.android.notification.ReportNotification.REPORT";

    /**
     * This ID differs from the video (0x4102) and upload (0x4103) IDs, so posting or cancelling
     * one never touches the others.
     */
    static final int NOTIFICATION_ID = 0x4101;

    @Inject ReportDialogWrapper reportDialogWrapper;
    @Inject Configuration configuration;
    @Inject RecordingSession recordingSession;

    @Inject
    public ReportNotification() {
    }

    public void show() {
        // If any gate fails, nothing is registered or posted, and a notification already shown
        // stays as it is.
        if (configuration.mode != Applause.Mode.QA
                || !DaggerInjector.get().getBootstrapPermission().canReport()
                || recordingSession.isRunning()) {
            return;
        }
        // The receiver is registered before posting, so it is listening by the time the user can
        // tap. A second show does not register again.
        register(REPORT_ACTION);
        Notification notification = createBuilder()
                .setContentText(context.getString(R.string.applause_notification_report_text))
                .setContentIntent(createActionIntent(REPORT_ACTION))
                .setOngoing(true)
                .build();
        notify(NOTIFICATION_ID, notification);
    }

    public void cancel() {
        cancel(NOTIFICATION_ID);
        unregister();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (REPORT_ACTION.equals(intent.getAction())) {
            reportDialogWrapper.show();
        }
    }
}
