/*
 * Logs a tester in without user input, shakes the device to open ReportDialog and picks feedback.
 * On the feedback screen it rates four stars, types a text, checks the screen's visible text and
 * that the screenshot is included, then sends. The ISSUE message must be of type FEEDBACK with the
 * text, the rating and one attachment. The upload, under part "screenshot", must match the issue
 * and show the app's screen.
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
import android.widget.CheckBox;

import com.norralor.Record.AppHost;
import com.norvavo.android.dialog.report.ReportDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * A logged-in tester shakes the device, chooses feedback, gives four stars and a text and sends it
 * with the screenshot: the packet carries the FEEDBACK message and the screenshot is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkFeedbackTest {

    @Test
    public void feedbackIsSentWithRatingTextAndScreenshot() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);
        SdkHarness.shake();
        tap(SdkHarness.waitForDialog(ReportDialog.class), R.id.applause_report_feedback_btn);
        Activity feedback = SdkHarness.startedScreen("the feedback screen").get();
        View stars = feedback.findViewById(R.id.applause_rating_bar);
        // A tap 70% of the way across the bar gives the rating 4 that is asserted below.
        SdkHarness.tapAt(stars, stars.getWidth() * 0.7f, stars.getHeight() / 2f);
        type(feedback.getWindow().getDecorView(), R.id.applause_report_message_edit, "Recording is easy");
        assertTrue(((CheckBox) feedback.findViewById(R.id.applause_feedback_include_screenshot_check_box)).isChecked());
        // This also pins the order of the screen's texts, ending with the tester's test cycle
        // line.
        assertEquals("Your rating\nRecording is easy\nInclude screenshot\nTest cycle: Smoke 1.0\n",
                AppHost.visibleText(feedback.findViewById(android.R.id.content)));
        assertEquals(1, SdkHarness.attachmentRows(feedback).size());

        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        // Send finishes the screen at once, while the upload follows later, so the test waits for
        // it next.
        assertTrue(feedback.isFinishing());
        waitFor("the screenshot upload", () -> !backend.uploads().isEmpty());
        JSONObject sent = SdkHarness.received(backend.sessions().get(0), "ISSUE").get(0);
        assertEquals("FEEDBACK", sent.getString("type"));
        assertEquals("Recording is easy", sent.getString("message"));
        assertEquals(4, sent.getInt("rating"));
        assertEquals(1, sent.getInt("num_attachments"));
        FeedbackBackend.Upload upload = backend.uploads().get(0);
        assertEquals(sent.getString("issue_id"), upload.issueId);
        // Under the app's own key the screenshot goes up the plain way, as part "screenshot",
        // where the v2 upload uses "file".
        assertEquals("screenshot", upload.part);
        assertTrue(SdkHarness.showsScreen(upload.bytes, appScreen));
    }
}
