/*
 * Drives the interview app's upload screen under Robolectric against an in-process interview
 * backend that the test can tell to hold, release one at a time, or refuse uploads. Each test
 * records answer files with UploadFlow, opens the interview details screen with a login code and
 * password through RecordingFlow, and presses its main button to reach UploadActivity. It then
 * checks the per-question rows and their ticks, what the backend stored, and the closing screen.
 * Conditions that only become true after the app reacts are polled with InterviewFlow.await or
 * UploadFlow.awaitOptions instead of being asserted at once.
 */
package com.norralor.Record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.norralor.Record.util.AppLogger;
import com.norralor.Record.views.QuestionUploadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.interview.InterviewBackend;

/** Issue 8, job 1: the upload screen sends the recorded answers to the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Set before each test from InterviewFlow.backend(). Every later check of candidates, stored
     * videos, tech logs and raw requests goes through this reference.
     */
    private InterviewBackend backend;

    @Before
    public void startBackend() {
        backend = InterviewFlow.backend();
    }

    /** Gina has recorded all three answers; the first is already on the server. */
    @Test
    public void uploadSendsTheRemainingAnswersAndThanks() throws Exception {
        // The returned files are in question order, so index 1 is q2 and index 2 is q3. The byte
        // comparison loop further down relies on that.
        List<File> answers = UploadFlow.recordedAnswers("101", "13", "q1", "q2", "q3");
        InterviewDetailsActivity details = RecordingFlow.openDetails("GINARO13", "Silver#64");
        // With answers already recorded, the details button reads Upload interview, and that is
        // the button pressMain goes through here.
        assertEquals(details.getString(R.string.btn_upload_interview),
                ((TextView) details.findViewById(R.id.button_interview)).getText().toString());

        // Holding uploads first keeps the initial tick state stable for the checks below. Each
        // passUpload then releases the next pending answer, which lets the test walk the rows one
        // by one.
        backend.holdUploads();
        UploadActivity upload = (UploadActivity) UploadFlow.pressMain(details);
        List<QuestionUploadView> rows = UploadFlow.rows(upload);
        assertEquals(3, rows.size());
        assertEquals("Question 2", ((TextView) rows.get(1).findViewById(R.id.question_num_text)).getText().toString());
        // A ticked row means the server already has that answer. Only rows after it are still to
        // be sent.
        assertTrue(UploadFlow.ticked(rows.get(0)));
        assertFalse(UploadFlow.ticked(rows.get(1)));

        // the second answer reaches the server: its row is ticked, the third goes up
        InterviewBackend.Candidate gina = backend.candidate("gina.roe@example.com");
        backend.passUpload();
        // Awaited rather than asserted directly, because the tick appears only after the released
        // upload completes.
        assertTrue(InterviewFlow.await(() -> UploadFlow.ticked(rows.get(1))));
        assertTrue(gina.videos().containsKey("q2"));
        assertFalse(UploadFlow.ticked(rows.get(2)));

        // the last one: the rows give way to the thanks, the tech log goes to the server
        backend.passUpload();
        // Once the options screen is up, the old row views are gone, so the rows are read again
        // and must now be empty.
        assertTrue(UploadFlow.awaitOptions(upload));
        assertTrue(UploadFlow.rows(upload).isEmpty());
        // The thanks text is message_1, a space, the company name, a space, then message_2.
        assertEquals(upload.getString(R.string.selection_interview_message_1) + " Northwind Trading "
                        + upload.getString(R.string.selection_interview_message_2),
                ((TextView) upload.findViewById(R.id.message)).getText().toString());
        assertNotNull(upload.findViewById(R.id.review_btn));

        // The loop covers i = 1 and 2 only, meaning q2 and q3, the answers sent in this test. Each
        // is compared with its recorded file by name and by exact bytes.
        for (int i = 1; i < 3; i++) {
            InterviewBackend.Upload video = gina.videos().get("q" + (i + 1));
            assertEquals(answers.get(i).getName(), video.name);
            assertArrayEquals(Files.readAllBytes(answers.get(i).toPath()), video.bytes);
        }
        // A completion time on the candidate shows the server was told the interview is finished
        // after the last upload.
        assertNotNull(gina.completedAt());
        assertTrue(InterviewFlow.await(() -> !gina.techLogs().isEmpty()));
        InterviewBackend.TechLog log = gina.techLogs().get(0);
        assertTrue(log.log, log.log.contains("GINARO13") && log.log.contains("video_file_uploaded"));
        // indexOf equal to lastIndexOf means the marker occurs at most once, so the log holds a
        // single app launch entry and no repeated launches.
        assertEquals(log.log, log.log.indexOf("Launch_app_"), log.log.lastIndexOf("Launch_app_"));
        // The log's device field must equal the deviceInfo the app holds in its state.
        assertEquals(upload.appState.deviceInfo, log.device);

        // Log out is found by its visible text and must start AuthActivity as the next screen.
        UploadFlow.shownText(upload, upload.getString(R.string.btn_log_out)).performClick();
        Intent next = shadowOf(upload).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The upload server is down for the first try: the retry dialog, then Retry goes on. */
    @Test
    public void refusedUploadOffersRetryAndRetryGoesOn() throws Exception {
        UploadFlow.recordedAnswers("101", "13", "q1", "q2", "q3");
        // refuseUploads(1) refuses one upload attempt. Here that is the first answer sent, q2.
        backend.refuseUploads(1);
        UploadActivity upload = (UploadActivity) UploadFlow.pressMain(RecordingFlow.openDetails("GINARO13", "Silver#64"));

        // The retry dialog appears only after the refused request returns, hence the wait before
        // reading the latest dialog.
        assertTrue(InterviewFlow.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the no-network message, and neither the row nor the backend has q2 yet.
        assertEquals(upload.getString(R.string.uploading_no_network), shadowOf(dialog).getMessage().toString());
        assertFalse(UploadFlow.ticked(UploadFlow.rows(upload).get(1)));
        assertFalse(backend.candidate("gina.roe@example.com").videos().containsKey("q2"));

        // The positive button retries the refused upload, and the remaining answers then follow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(UploadFlow.awaitOptions(upload));
        // Exactly two POSTs to /videos carry question_id q2: the refused attempt and the retry.
        assertEquals(2, backend.received("POST", "/videos").stream().filter(r -> "q2".equals(r.query.get("question_id"))).count());
        // Three stored videos: q1 from before, plus q2 and q3 from this run.
        assertEquals(3, backend.candidate("gina.roe@example.com").videos().size());
    }

    /** Mia's interview lists two upload servers and no latency test ran: Upload interview still sends the rest. */
    @Test
    public void uploadWithSeveralServersSendsTheRemainingAnswers() throws Exception {
        // Two answers, r1 and r2. Only r2 is checked at the backend, as the answer this run sends.
        UploadFlow.recordedAnswers("201", "23", "r1", "r2");
        UploadActivity upload = (UploadActivity) UploadFlow.pressMain(RecordingFlow.openDetails("MIAVOS23", "fennel23"));
        assertTrue(UploadFlow.awaitOptions(upload));
        assertTrue(backend.candidate("mia.vos@example.com").videos().containsKey("r2"));
        assertEquals(upload.getString(R.string.selection_interview_message_1) + " Larkspur Health "
                        + upload.getString(R.string.selection_interview_message_2),
                ((TextView) upload.findViewById(R.id.message)).getText().toString());
        // the tech log goes to the server and the app clears it, so the next login starts a new one
        assertTrue(InterviewFlow.await(() -> !AppLogger.logBuffer.contains("video_file_uploaded")));
    }

    /** Lena's interview does not play answers back: no Review after the upload, nor once it is complete. */
    @Test
    public void interviewWithoutPlaybackOffersNoReview() throws Exception {
        // A single recorded answer, n1, so one upload leads straight to the options screen.
        UploadFlow.recordedAnswers("202", "22", "n1");
        UploadActivity upload = (UploadActivity) UploadFlow.pressMain(RecordingFlow.openDetails("LENAPA22", "poppy61"));
        assertTrue(UploadFlow.awaitOptions(upload));
        // No Review button is inflated at all, not merely hidden, so findViewById returns null.
        assertNull(upload.findViewById(R.id.review_btn));
        assertTrue(backend.candidate("lena.park@example.com").videos().containsKey("n1"));

        // Logging out and back in with the same password must reopen the details screen in its
        // complete state.
        UploadFlow.shownText(upload, upload.getString(R.string.btn_log_out)).performClick();
        AuthActivity login = (AuthActivity) AppHost.next(upload);
        InterviewFlow.submitPassword(login, "poppy61");
        InterviewDetailsActivity details = (InterviewDetailsActivity) AppHost.next(login);
        // The complete-state label is polled, because the details screen shows it only after the
        // interview state loads.
        assertTrue(InterviewFlow.await(() -> UploadFlow.shownText(details, details.getString(R.string.interview_state_complete)) != null));
        // A completed interview offers neither the interview button nor the practice button.
        assertNull(details.findViewById(R.id.button_interview));
        assertNull(details.findViewById(R.id.button_practice));
    }
}
