package com.norvavo.android.notification;

import com.norvavo.android.inject.DaggerInjector;

import javax.inject.Inject;

/**
 * Single entry point for the SDK's notifications: the report notification, the video recording
 * notification and the upload progress notification.
 */
public class Notifier {

    @Inject ReportNotification reportNotification;
    @Inject VideoNotification videoNotification;
    @Inject UploadNotification uploadNotification;

    public Notifier() {
        DaggerInjector.get().inject(this);
    }

    public void cancelUploadNotification() {
        uploadNotification.cancel();
    }

    public void cancelVideoNotification() {
        videoNotification.cancel();
    }

    /**
     * Hides the report and video notifications. The upload notification belongs to a running
     * upload, which removes it itself.
     */
    public void clearNotifications() {
        reportNotification.cancel();
        videoNotification.cancel();
    }

    public void showReportNotification() {
        reportNotification.show();
    }

    public void showUploadNotification() {
        uploadNotification.show();
    }

    public void showVideoNotification() {
        videoNotification.show();
    }

    public void updateUploadNotificationProgress(int bytesSent, int totalSize) {
        uploadNotification.updateProgress(bytesSent, totalSize);
    }
}
