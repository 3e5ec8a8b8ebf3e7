/*
 * Works through one report draft and then a fresh one to show that rejected and discarded reports
 * never reach the server. A whitespace-only title stops Send with a toast and keeps the draft
 * open. Discard closes it and returns to the app screen. A report triggered directly afterwards
 * must leave the closed draft's views untouched and start with empty fields and one screenshot.
 * Sending that report yields exactly one ISSUE with only its own values.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvavo.android.inject.DaggerInjector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.feedback.FeedbackBackend;

/**
 * Send with a blank title shows the code's toast and keeps the report; Discard drops it. Neither
 * reaches the server: the next report sent is the only problem it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBugReportBlankAndDiscardTest {

    @Test
    public void blankTitleIsRefusedAndDiscardDropsTheReport() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);
        ActivityController<Activity> draft = SdkHarness.reportBug();
        // Three spaces count as a blank title, so filling the expected result alone is not enough
        // to send.
        type(draft.get().getWindow().getDecorView(), R.id.applause_problem_title_edittext, "   ");
        type(draft.get().getWindow().getDecorView(), R.id.applause_problem_expected_result_edittext, "A title");
        shadowOf(draft.get()).clickMenuItem(R.id.applause_send_report);
        assertEquals(SdkHarness.app().getString(R.string.applause_problem_toast_no_message),
                ShadowToast.getTextOfLatestToast());
        // The refused send keeps the activity open, with its entered text intact.
        assertFalse(draft.get().isFinishing());

        type(draft.get().getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Draft");
        shadowOf(draft.get()).clickMenuItem(R.id.applause_discard_report);
        // closed checks that the draft has gone and the app screen is back in front.
        SdkHarness.closed(draft, appScreen);

        // The screenshot of the next report leaves the closed report's attachment list alone.
        View draftRow = SdkHarness.attachmentRows(draft.get()).get(1);
        // The next report is triggered through the injector, without a shake. The main looper is
        // idled, and images are allowed to finish writing, before the lists are compared.
        DaggerInjector.get().getReportInterface().reportBug();
        shadowOf(Looper.getMainLooper()).idle();
        SdkHarness.imagesWritten();
        SdkHarness.settle();
        // The same view object at row 1 shows that the new screenshot did not rebuild the closed
        // draft's list.
        assertSame(draftRow, SdkHarness.attachmentRows(draft.get()).get(1));

        Activity report = SdkHarness.startedScreen("the bug report").get();
        assertEquals("", ((TextView) report.findViewById(R.id.applause_problem_title_edittext)).getText().toString());
        assertEquals("", ((TextView) report.findViewById(R.id.applause_problem_expected_result_edittext)).getText().toString());
        // Subtracting the non-attachment row leaves one attachment: the new screenshot only.
        assertEquals(1, SdkHarness.attachmentRows(report).size() - 1);
        type(report.getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Sent");
        shadowOf(report).clickMenuItem(R.id.applause_send_report);
        assertTrue(report.isFinishing());
        waitFor("the upload", () -> !backend.uploads().isEmpty());
        List<JSONObject> issues = SdkHarness.received(backend.sessions().get(0), "ISSUE");
        assertEquals(1, issues.size());
        assertEquals("Sent", issues.get(0).getJSONObject("details").getString("title"));
        // The expected result is empty, so nothing typed into the discarded draft carried over.
        assertEquals("", issues.get(0).getJSONObject("details").getString("expected_results"));
        // One attachment, matching the single screenshot of the sent report.
        assertEquals(1, issues.get(0).getInt("num_attachments"));
    }
}
