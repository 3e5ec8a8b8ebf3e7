/*
 * Drives the recording and details screens through leaving the app, coming back and pressing Back,
 * and checks which interruptions the interview backend receives. RecordingFlow supplies the
 * front-camera shadow, device preparation and the screen steps. The private helpers wait for
 * interruptions to arrive and click dialog buttons. The interruption types expected here are 1 for
 * leaving while recording, 0 for returning to the recorder and 2 for returning on another screen.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.interview.InterviewBackend;

/** Issue 7, job 5: interruptions, the back button while recording, the interrupted interview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingFlow.FrontCamera.class)
public class InterruptionTest {

    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        RecordingFlow.prepareDevice();
    }

    /**
     * Waits until the candidate has at least count interruptions, failing the test if
     * InterviewFlow.WAIT_MS passes first, then returns the whole list so callers can also index
     * earlier entries.
     */
    private List<InterviewBackend.Interruption> interruptions(String email, int count) throws InterruptedException {
        InterviewBackend.Candidate c = backend.candidate(email);
        assertTrue(InterviewFlow.await(() -> c.interruptions().size() >= count));
        return c.interruptions();
    }

    /**
     * The main looper is idled after the click so the dialog's listener, and anything it posts,
     * has run before the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingWhileRecordingInterruptsTheInterview() throws Exception {
        // Eli Moss started interview 101 and answered q1; he continues with q2
        RecordActivity record = RecordingFlow.openRecorder("ELIMOS11", "Garden#12", R.id.button_interview);
        // The recorder resumes after the question already answered, so reading begins at q2 rather
        // than q1.
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        assertEquals("q2", RecordingFlow.current(record).id);
        assertEquals("com.norralor.Record.interview_state_started", record.appState.session.getState());
        RecordingFlow.answer(record);
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        // awaitRecording makes sure q3 is being recorded when the app is left, which the "left"
        // interruption for q3 relies on.
        RecordingFlow.awaitRecording(record);

        // leaving the app while q3 records: saved, closed, and "left" (1) sent for q3
        RecordingFlow.leaveApp();
        List<InterviewBackend.Interruption> sent = interruptions("eli.moss@example.com", 1);
        assertEquals(1, sent.get(0).type);
        assertEquals("q3", sent.get(0).questionId);
        // A null camera shows the recorder released it when the app was left.
        assertNull(RecordingFlow.camera(record));
        InterviewBackend.Candidate eli = backend.candidate("eli.moss@example.com");
        // Waiting for a tech log gives the app time to finish its leave handling before the saved
        // JSON file is read from the json_data directory.
        assertTrue(InterviewFlow.await(() -> !eli.techLogs().isEmpty()));
        File saved = new File(record.getDir("json_data", Context.MODE_PRIVATE), "ELIMOS11.json");
        JSONArray answers = new JSONObject(new String(Files.readAllBytes(saved.toPath()), "UTF-8")).getJSONArray("questions");
        // The first saved question has rec "0". The second has a timestamp with milliseconds and a
        // four-digit zone offset. The third, left mid-recording, has one read entry and rec "0".
        assertEquals("0", answers.getJSONObject(0).getString("rec"));
        assertEquals(1, answers.getJSONObject(1).getJSONArray("read").length());
        assertTrue(answers.getJSONObject(1).getString("rec").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));
        assertEquals(1, answers.getJSONObject(2).getJSONArray("read").length());
        assertEquals("0", answers.getJSONObject(2).getString("rec"));

        // coming back while recording sends "back" (0) for q3, and q3 is read again
        RecordingFlow.returnTo(record);
        sent = interruptions("eli.moss@example.com", 2);
        assertEquals(0, sent.get(1).type);
        assertEquals("q3", sent.get(1).questionId);
        // Returning puts the recorder back into reading q3, so the interrupted question starts
        // over instead of continuing its recording.
        assertTrue(RecordingFlow.isReading(record));
        assertEquals("q3", RecordingFlow.current(record).id);

        // Back asks first; Cancel stays, Exit goes to the details
        record.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to leave? Your interview will be interrupted.", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // No started activity after Cancel means the recorder stayed open.
        assertNull(shadowOf(record).getNextStartedActivity());
        record.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        InterviewDetailsActivity details = (InterviewDetailsActivity) RecordingFlow.next(record);

        // logged in again, the details say the interview was interrupted and cannot go on
        details.onBackPressed();
        AuthActivity auth = (AuthActivity) RecordingFlow.next(details);
        InterviewFlow.submitPassword(auth, "Garden#12");
        InterviewDetailsActivity again = (InterviewDetailsActivity) RecordingFlow.next(auth);
        // A set userId marks the details reply as received, after which the notice and the
        // disabled buttons can be checked.
        assertTrue(InterviewFlow.await(() -> again.appState.userId != null));
        FrameLayout notice = again.findViewById(R.id.interview_interrupted_status_placeholder);
        assertEquals(again.getString(R.string.interview_interrupted_notice) + " Northwind Trading at jobs@northwind.example",
                ((TextView) notice.getChildAt(0)).getText().toString());
        assertFalse(again.findViewById(R.id.button_practice).isEnabled());
        assertFalse(again.findViewById(R.id.button_interview).isEnabled());
    }

    @Test
    public void comingBackElsewhereSendsBackElsewhere() throws Exception {
        // Leaving from the details screen, where nothing is recorded, still saves the interview's
        // JSON file and sends tech logs, but sends no interruption.
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");
        RecordingFlow.leaveApp();
        InterviewBackend.Candidate dora = backend.candidate("dora.kim@example.com");
        assertTrue(InterviewFlow.await(() -> !dora.techLogs().isEmpty()));
        assertTrue(new File(details.getDir("json_data", Context.MODE_PRIVATE), "DORAKI10.json").isFile());
        assertTrue(dora.interruptions().isEmpty());

        RecordingFlow.returnTo(details);
        List<InterviewBackend.Interruption> sent = interruptions("dora.kim@example.com", 1);
        // On return, type 2 with question id "no_id" is sent because no question was active, and
        // the details screen starts no other activity.
        assertEquals(2, sent.get(0).type);
        assertEquals("no_id", sent.get(0).questionId);
        Intent none = shadowOf(details).getNextStartedActivity();
        assertNull(none);
    }
}
