package com.norvavo.android;

import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.inject.DaggerInjector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.feedback.FeedbackBackend;

/**
 * With uploads over the cellular network turned off in the settings view and no Wi-Fi (the device
 * knows no Wi-Fi network at all), a report's message is sent but its screenshot waits; once on
 * Wi-Fi, it goes with the next packet's files.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUploadWaitsForWifiTest {

    @Test
    public void filesWaitForWifiWhenCellularUploadsAreOff() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);
        ConnectivityManager connectivity = (ConnectivityManager) SdkHarness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow is given no NetworkInfo for TYPE_WIFI, so the device
        // knows no Wi-Fi network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        SdkHarness.tapReportNotification();
        ReportDialog dialog = waitForDialog(ReportDialog.class);
        tap(dialog, R.id.applause_report_settings_btn);
        // One tap toggles the cellular upload setting; the assertion after closing shows it ends
        // up off.
        tap(dialog, R.id.applause_settings_upload_cellular);
        tap(dialog, R.id.applause_settings_back_btn);
        tap(dialog, R.id.applause_report_close_btn);
        assertFalse(SdkHarness.preferences().uploadViaCellular());

        ActivityController<Activity> report = SdkHarness.reportBug();
        type(report.get().getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Sent on Wi-Fi only");
        shadowOf(report.get()).clickMenuItem(R.id.applause_send_report);
        // This is the first session the backend made. Both reports' ISSUE messages are later read
        // from it.
        FeedbackBackend.Session session = backend.sessions().get(0);
        waitFor("the problem", () -> !SdkHarness.received(session, "ISSUE").isEmpty());
        SdkHarness.settle();
        // Settling after the ISSUE arrives gives any upload the chance to go. The list must still
        // be empty because files wait for Wi-Fi.
        assertTrue(backend.uploads().isEmpty());
        SdkHarness.closed(report, appScreen);

        SdkHarness.joinWifi();
        DaggerInjector.get().getReportInterface().reportFeedback();
        Activity feedback = SdkHarness.startedScreen("the feedback screen").get();
        View stars = feedback.findViewById(R.id.applause_rating_bar);
        SdkHarness.tapAt(stars, stars.getWidth() / 2f, stars.getHeight() / 2f);
        type(feedback.getWindow().getDecorView(), R.id.applause_report_message_edit, "Now on Wi-Fi");
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        waitFor("both uploads", () -> backend.uploads().size() == 2);
        List<JSONObject> issues = SdkHarness.received(session, "ISSUE");
        assertEquals(2, issues.size());
        // The ids are compared as sets, because the two uploads need not arrive in the order the
        // issues were received.
        assertEquals(new HashSet<>(Arrays.asList(issues.get(0).getString("issue_id"), issues.get(1).getString("issue_id"))),
                new HashSet<>(Arrays.asList(backend.uploads().get(0).issueId, backend.uploads().get(1).issueId)));
    }
}
