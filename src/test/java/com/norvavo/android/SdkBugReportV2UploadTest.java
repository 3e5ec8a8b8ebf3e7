/*
 * Logs a tester in under LAB_KEY, opens a bug report through reportBug(), types a title and sends
 * it, then checks the ISSUE message against the screenshot that FeedbackBackend received through
 * the v2 upload call.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * The app opens the bug report through reportBug(); on a server whose upload mode is
 * api_v2_uploads the screenshot goes through api/v2/attachments/upload/: the form fields it
 * returns, then the file as part "file".
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBugReportV2UploadTest {

    @Test
    public void reportBugOpensTheReportAndItsScreenshotGoesThroughApiV2() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        // appScreen is kept because the report's screenshot is of this screen, and showsScreen
        // compares the uploaded bytes against it.
        Activity appScreen = SdkHarness.appWithTester(backend, SdkHarness.LAB_KEY, "ana@testers.example", "ana-pass-1");
        Activity report = SdkHarness.reportBug().get();
        type(report.getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Lab camera fails");
        shadowOf(report).clickMenuItem(R.id.applause_send_report);

        // Polls, idling the main looper, until FeedbackBackend has recorded an upload, and fails
        // the test after STEP_MS.
        waitFor("the upload", () -> !backend.uploads().isEmpty());
        JSONObject problem = SdkHarness.received(backend.sessions().get(0), "ISSUE").get(0);
        assertEquals("Lab camera fails", problem.getJSONObject("details").getString("title"));
        assertTrue(backend.calls().contains("POST /api/v2/attachments/upload/ OK"));
        FeedbackBackend.Upload upload = backend.uploads().get(0);
        assertEquals("file", upload.part);
        assertEquals(problem.getString("issue_id"), upload.issueId);
        // The upload's form fields come back with the file: issue_id and file_name must match the
        // issue and the file name of part "file".
        assertEquals(problem.getString("issue_id"), upload.fields.get("issue_id"));
        assertEquals(upload.fileName, upload.fields.get("file_name"));
        assertTrue(SdkHarness.showsScreen(upload.bytes, appScreen));
    }
}
