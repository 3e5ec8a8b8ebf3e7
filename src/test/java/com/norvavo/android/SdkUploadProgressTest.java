package com.norvavo.android;

import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.view.View;

import com.norvavo.android.inject.DaggerInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * While a screenshot is on its way (the stand-in holds its reply, as a slow network does), the
 * upload notification shows the progress; when the upload is done, it goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUploadProgressTest {

    @Test
    public void uploadNotificationShowsProgressUntilTheUploadIsDone() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.appWithTester(backend);
        // The hold is set before the report is sent, so the first request to an /uploads/ path
        // waits in the backend's handler. That handler reads the request body before it waits, so
        // the client can finish writing and show 100 while nothing is stored yet.
        backend.holdUploads(true);
        DaggerInjector.get().getReportInterface().reportFeedback();
        Activity feedback = SdkHarness.startedScreen("the feedback screen").get();
        View stars = feedback.findViewById(R.id.applause_rating_bar);
        SdkHarness.tapAt(stars, stars.getWidth() / 2f, stars.getHeight() / 2f);
        type(feedback.getWindow().getDecorView(), R.id.applause_report_message_edit, "Uploads show progress");
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);

        // The notification is looked up anew on each poll, here and in the waits below, so a newer
        // posting of the same notification is seen and not an object fetched earlier.
        waitFor("the upload notification", () -> SdkHarness.notification(R.string.applause_notification_upload_text) != null);
        Notification upload = SdkHarness.notification(R.string.applause_notification_upload_text);
        assertEquals(100, upload.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        waitFor("the file written", () -> SdkHarness.notification(R.string.applause_notification_upload_text)
                .extras.getInt(Notification.EXTRA_PROGRESS) == 100);
        assertFalse(SdkHarness.notification(R.string.applause_notification_upload_text)
                .extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        // Nothing is stored yet, because FeedbackBackend only adds to its uploads after the held
        // request leaves its wait on the upload gate.
        assertTrue(backend.uploads().isEmpty());

        // Lifting the hold calls notifyAll on the upload gate, which wakes the waiting handler so
        // it stores the file. That is why exactly one upload must appear before the notification
        // is expected to go.
        backend.holdUploads(false);
        waitFor("the upload", () -> backend.uploads().size() == 1);
        waitFor("the notification to go", () -> SdkHarness.notification(R.string.applause_notification_upload_text) == null);
    }
}
