/*
 * Checks two states in which a shake opens no report dialog. Opening and closing the dialog
 * through the notification first shows that a normal close re-arms the shake. Then the detector is
 * locked while the dialog is open, so closing leaves the shake off and a shake does nothing. After
 * unlocking, a screen recording is started: the report notification gives way to a video
 * notification, yet a shake still opens nothing.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.ShakeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * Nothing opens the report dialog with the shake locked (ShakeDetector.lock keeps the detector as it
 * is, so a lock while the dialog is open keeps the shake off), nor while a screen recording runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkReportDialogBlockedTest {

    @Test
    public void nothingOpensWithTheShakeLockedOrWhileRecording() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);
        ShakeDetector shakeDetector = DaggerInjector.get().getShakeDetector();

        SdkHarness.tapReportNotification();
        tap(waitForDialog(ReportDialog.class), R.id.applause_report_close_btn);
        assertTrue(SdkHarness.shakeListening());
        SdkHarness.tapReportNotification();
        shakeDetector.lock();
        tap(waitForDialog(ReportDialog.class), R.id.applause_report_close_btn);
        assertFalse(SdkHarness.shakeListening());
        SdkHarness.shake();
        // Settling runs pending work, so any dialog the shake managed to open would be visible to
        // the null check below.
        SdkHarness.settle();
        assertNull(shownDialog(ReportDialog.class));

        shakeDetector.unlock();
        SdkHarness.tapReportNotification();
        tap(waitForDialog(ReportDialog.class), R.id.applause_report_close_btn);
        assertTrue(SdkHarness.shakeListening());
        SdkHarness.recordScreen(SdkHarness.reportBug().get(), appScreen);
        assertTrue(DaggerInjector.get().getRecordingSession().isRunning());
        assertNotNull(SdkHarness.videoNotification());
        assertFalse(SdkHarness.reportNotificationShown());
        // The listener stays registered during the recording, so the missing dialog below comes
        // from the running recording and not from the shake being off.
        assertTrue(SdkHarness.shakeListening());
        SdkHarness.shake();
        SdkHarness.settle();
        assertNull(shownDialog(ReportDialog.class));
    }
}
