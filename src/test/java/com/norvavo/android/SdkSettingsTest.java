package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.norralor.Record.AppHost;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * The settings view of the report dialog shows the logged-in tester, the app, the server and the
 * update the server offers, and the cellular upload switch; "Show the tutorial" closes the report
 * dialog and shows the tutorial again.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {

    @Test
    public void settingsViewShowsTheSessionAndShowsTheTutorialAgain() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.appWithTester(backend);
        SdkHarness.shake();
        ReportDialog dialog = waitForDialog(ReportDialog.class);
        tap(dialog, R.id.applause_report_settings_btn);

        assertEquals("Feedback SDK\nSettings\nLogged in as bo@testers.example\nApplication: Record 1.0\n"
                + "Server: " + backend.url() + "\nVersion 1.1 (2) is available: https://store.example/record\n"
                + "Upload attachments over cellular data\nShow the tutorial\nBack\n", AppHost.visibleText(dialog));
        assertTrue(((CheckBox) dialog.findViewById(R.id.applause_settings_upload_cellular)).isChecked());
        tap(dialog, R.id.applause_settings_tutorial_btn);
        assertNull(shownDialog(ReportDialog.class));
        waitForDialog(TutorialDialog.class);
    }
}
