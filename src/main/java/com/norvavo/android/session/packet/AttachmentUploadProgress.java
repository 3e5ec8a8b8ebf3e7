/*
 * Adds each callback's byte count to a running total and shows that total against the size fixed
 * at construction on the upload notification.
 */
package com.norvavo.android.session.packet;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.util.FileUploadRequest;

public class AttachmentUploadProgress implements FileUploadRequest.FileUploadProgressCallback {

    Notifier notifier;
    int totalFileSize;
    int bytesSent;

    public AttachmentUploadProgress(int totalSize) {
        totalFileSize = totalSize;
        notifier = DaggerInjector.get().getNotifier();
    }

    @Override
    public void uploadProgress(int count) {
        // The sum persists across calls, so one instance spans a whole batch. For a total of 300,
        // chunks of 100 and then 50 show 100/300 and then 150/300.
        bytesSent += count;
        notifier.updateUploadNotificationProgress(bytesSent, totalFileSize);
    }
}
