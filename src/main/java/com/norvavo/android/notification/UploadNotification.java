/*
 * Posts an upload progress bar under one fixed ID and rebuilds the whole notification on each
 * change. show starts the bar as indeterminate, updateProgress sets a percent and cancel removes
 * it. All three are synchronized, so lastPercent and the posts stay in step across threads.
 */
package com.norvavo.android.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

/**
 * Progress notification while attachments upload. It has no actions, so it never receives
 * anything.
 */
public class UploadNotification extends BaseNotification {

    static final int NOTIFICATION_ID = 0x4103;

    /**
     * -1 matches no computed percent, so the first update after show always posts.
     */
    int lastPercent = -1;

    public UploadNotification() {
        DaggerInjector.get().inject(this);
    }

    Notification build(int percent, boolean indeterminate) {
        return createBuilder()
                .setContentText(context.getString(R.string.applause_notification_upload_text))
                .setProgress(100, percent, indeterminate)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    public synchronized void show() {
        lastPercent = -1;
        notify(NOTIFICATION_ID, build(0, true));
    }

    /**
     * Posts again only when the whole percentage changes, not on every chunk.
     */
    public synchronized void updateProgress(int bytesSent, int totalSize) {
        // The long product avoids int overflow. For example, 1,500,000 of 3,000,000 bytes gives
        // 50. More sent than the total caps at 100, and a zero total gives 0.
        int percent = totalSize > 0 ? (int) Math.min(100, bytesSent * 100L / totalSize) : 0;
        if (percent != lastPercent) {
            lastPercent = percent;
            notify(NOTIFICATION_ID, build(percent, false));
        }
    }

    public synchronized void cancel() {
        cancel(NOTIFICATION_ID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
