/*
 * Fills a bug report from a shake: the title, steps edited through add-after and clearing, both
 * results, and severity set by dragging. It compares all visible text with one expected string,
 * before and after a pause and resume. It then sends the report and checks that the server got a
 * PROBLEM issue with the same fields, and a PNG upload tied to its issue id showing the app
 * screen.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.norralor.Record.AppHost;
import com.norvavo.android.dialog.report.ReportDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.feedback.FeedbackBackend;

/**
 * A logged-in tester shakes the device, reports a problem with its title, numbered steps (added,
 * inserted and removed), expected and actual result, severity and the screenshot, and sends it: the
 * next packet carries the PROBLEM message and the screenshot goes to the URL the server returned.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBugReportTest {

    @Test
    public void bugReportIsSentWithItsScreenshot() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);
        SdkHarness.shake();
        tap(SdkHarness.waitForDialog(ReportDialog.class), R.id.applause_report_problem_btn);
        ActivityController<Activity> reportScreen = SdkHarness.startedScreen("the bug report");
        Activity report = reportScreen.get();
        View screen = report.getWindow().getDecorView();
        ViewGroup steps = report.findViewById(R.id.applause_steps_container);

        type(screen, R.id.applause_problem_title_edittext, "Recording freezes");
        // The steps container starts with two step rows, typed at indexes 0 and 1.
        type(steps.getChildAt(0), R.id.applause_problem_action_performed_edittext, "Open the recorder");
        type(steps.getChildAt(1), R.id.applause_problem_action_performed_edittext, "Tap record");
        // Add-after on step 0 inserts an empty row at index 1, pushing Tap record to index 2 and
        // the trailing empty row to index 3.
        tap(steps.getChildAt(0), R.id.applause_problem_action_performed_add_after);
        type(steps.getChildAt(1), R.id.applause_problem_action_performed_edittext, "Allow the camera");
        // Typing and then clearing step 3 leaves it empty, so it shows its Next step hint and is
        // not sent.
        type(steps.getChildAt(3), R.id.applause_problem_action_performed_edittext, "Wait");
        type(steps.getChildAt(3), R.id.applause_problem_action_performed_edittext, "");
        type(screen, R.id.applause_problem_expected_result_edittext, "Recording starts");
        type(screen, R.id.applause_problem_actual_result_edittext, "The app freezes");
        SeekBar severity = report.findViewById(R.id.applause_problem_severity_seekbar);
        // Dragging from 10% to 70% of the bar's width lands on the High severity.
        SdkHarness.drag(severity, severity.getWidth() * 0.1f, severity.getHeight() / 2f,
                severity.getWidth() * 0.7f, severity.getHeight() / 2f);
        // Steps are numbered in on-screen order. The empty fourth row appears only as its hint.
        String filled = "Title\nRecording freezes\nSteps to reproduce\n1\nOpen the recorder\n+\n2\nAllow the camera\n+\n"
                + "3\nTap record\n4\nNext step\nExpected result\nRecording starts\nActual result\nThe app freezes\n"
                + "Severity\nHigh\nTest cycle: Smoke 1.0\n";
        assertEquals(filled, AppHost.visibleText(report.findViewById(android.R.id.content)));
        // A step inserted and left empty is dropped when the report comes back from behind another screen.
        tap(steps.getChildAt(0), R.id.applause_problem_action_performed_add_after);
        reportScreen.pause().resume();
        assertEquals(filled, AppHost.visibleText(report.findViewById(android.R.id.content)));
        // One attachment besides the non-attachment row: the screenshot taken on shake.
        assertEquals(1, SdkHarness.attachmentRows(report).size() - 1);

        shadowOf(report).clickMenuItem(R.id.applause_send_report);
        assertTrue(report.isFinishing());
        FeedbackBackend.Session session = backend.sessions().get(0);
        waitFor("the screenshot upload", () -> !backend.uploads().isEmpty());
        JSONObject problem = SdkHarness.received(session, "ISSUE").get(0);
        assertEquals("PROBLEM", problem.getString("type"));
        assertEquals(1, problem.getInt("num_attachments"));
        JSONObject details = problem.getJSONObject("details");
        assertEquals("Recording freezes", details.getString("title"));
        // Only non-empty steps are joined, numbered and separated by newlines, so the empty fourth
        // step is left out.
        assertEquals("1. Open the recorder\n2. Allow the camera\n3. Tap record", details.getString("action"));
        assertEquals("Recording starts", details.getString("expected_results"));
        assertEquals("The app freezes", details.getString("actual_results"));
        // Severity is sent in lower case, while the screen shows High.
        assertEquals("high", details.getString("severity"));
        assertEquals(4101, session.testCycleId());
        FeedbackBackend.Upload upload = backend.uploads().get(0);
        // The screenshot upload carries the issue id the server returned for the PROBLEM, which
        // ties the image to its report.
        assertEquals(problem.getString("issue_id"), upload.issueId);
        assertEquals("screenshot", upload.part);
        assertEquals("image/png", upload.contentType);
        assertTrue(SdkHarness.showsScreen(upload.bytes, appScreen));
    }
}
