/*
 * Checks the report dialog's two entry points and its flow for a logged-in tester. A shake opens
 * the menu, Settings swaps the menu for the settings view in the same dialog, Back restores it,
 * and Close dismisses it and turns shake listening back on. The report notification then opens the
 * dialog again. Report a problem closes it, starts the bug report screen and attaches one
 * screenshot whose pixels match the app's screen.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norralor.Record.AppHost;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.feedback.FeedbackBackend;

/**
 * A logged-in tester opens the report dialog by shaking the device or by tapping the report
 * notification: the menu, the settings view in its place, and the problem report it opens with a
 * screenshot of the app's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkReportDialogTest {

    @Test
    public void shakeOrReportNotificationOpensTheReportDialog() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);

        SdkHarness.shake();
        ReportDialog dialog = waitForDialog(ReportDialog.class);
        // Each visible line ends with a newline, including the last, so this equality fixes the
        // menu's items and their order.
        assertEquals("Feedback SDK\nReport a problem\nGive feedback\nSettings\nClose\n", AppHost.visibleText(dialog));
        // While the dialog is open, neither the shake nor the notification can open another
        assertFalse(SdkHarness.shakeListening());
        assertFalse(SdkHarness.reportNotificationShown());
        tap(dialog, R.id.applause_report_settings_btn);
        assertTrue(AppHost.visibleText(dialog), AppHost.visibleText(dialog).startsWith(
                "Feedback SDK\nSettings\nLogged in as bo@testers.example\n"));
        tap(dialog, R.id.applause_settings_back_btn);
        assertTrue(AppHost.visibleText(dialog).contains("Report a problem\n"));
        tap(dialog, R.id.applause_report_close_btn);
        assertNull(shownDialog(ReportDialog.class));
        assertTrue(SdkHarness.shakeListening());

        SdkHarness.tapReportNotification();
        dialog = waitForDialog(ReportDialog.class);
        tap(dialog, R.id.applause_report_problem_btn);
        ActivityController<Activity> report = SdkHarness.startedScreen("the bug report");
        assertNull(shownDialog(ReportDialog.class));
        List<ImageAttachmentModel> attachments = DaggerInjector.get().getBug().getAttachments();
        assertEquals(1, attachments.size());
        // Called before the screenshot file is read, so its bytes are on disk when they are
        // compared with the app's screen.
        SdkHarness.imagesWritten();
        byte[] screenshot = Files.readAllBytes(Paths.get(attachments.get(0).getScreenshotPath()));
        assertTrue(SdkHarness.showsScreen(screenshot, appScreen));
        // The report screen's text starts with the Title field, which shows that the problem form
        // is the one that opened.
        assertTrue(AppHost.visibleText(report.get().getWindow().getDecorView()).startsWith("Title\n"));
    }
}
