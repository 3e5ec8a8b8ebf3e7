/*
 * Drives the recording screens with Robolectric against the InterviewBackend that
 * InterviewFlow.backend() returns, and checks both the app's session state and what the backend
 * received. setUp must run first: it fetches the backend, prepares the device through
 * RecordingFlow and registers the backend's warehouse clip with ShadowMediaPlayer. The first test
 * walks details, preparation, camera check and recorder, following the state from practised to
 * started to recorded alongside the answer, snapshot and start requests. The second imitates a
 * process restart under the recorder, and the third round-trips saved progress through
 * InterviewState when a server question is skipped.
 */
package com.norralor.Record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ExifInterface;

import com.norralor.Record.config.ApiRequest;
import com.norralor.Record.interview.InterviewState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.interview.InterviewBackend;

/** Issue 7, job 4: recording the interview, with the state change on its start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingFlow.FrontCamera.class)
public class InterviewRecordingTest {

    /**
     * Replaced in setUp before each test; the tests use it to look up candidates and the requests
     * it recorded.
     */
    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        RecordingFlow.prepareDevice();
        // ShadowMediaPlayer plays only data sources it holds MediaInfo for; here 6000 is the
        // clip's duration in ms and 0 its preparation delay, so without this entry the clip at
        // this URL could not be loaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "/media/clip-warehouse.mp4"),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @Test
    public void interviewStartsRecordsEachAnswerAndOpensTheUpload() throws Exception {
        // Dora Kim has practised interview 101 (three questions, one server)
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");
        // The candidate behind this code is seeded as practised; the recorder's start request is
        // what moves the state on.
        assertEquals("com.norralor.Record.interview_state_practiced", details.appState.session.getState());
        PreparationActivity preparation = RecordingFlow.openPreparation(details, R.id.button_interview);
        // The camera check opens from the preparation screen before the recorder, and the recorder
        // is reached from the same preparation.
        RecordingFlow.openCameraCheck(preparation);
        RecordActivity record = RecordingFlow.openRecorder(preparation);
        assertEquals("Warehouse team lead", record.getTitle());

        // the start goes to the server; its reply moves the state from practised to started
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        InterviewBackend.Candidate dora = backend.candidate("dora.kim@example.com");
        assertTrue(dora.started());
        // Exactly one start request; a repeated start would fail this count.
        assertEquals(1, backend.received("POST", "/interview/start").size());
        assertEquals("com.norralor.Record.interview_state_started", record.appState.session.getState());

        // the first answer is completed on the server, uploaded, and the snapshot follows it
        File q1 = RecordingFlow.answer(record);
        // The name joins the two session numbers, 101 and 10, and the question id with
        // underscores.
        assertEquals("101_10_q1.mp4", q1.getName());
        // Unlike the answer file, the snapshot name has a space between 101 and 10; it is uploaded
        // in the background, so the check polls.
        assertTrue(InterviewFlow.await(() -> dora.snapshots().containsKey("101 10_snapshot.jpg")));
        assertEquals(Arrays.asList("q1"), dora.completedQuestions());
        // The snapshot is expected in the same directory as the answer files.
        File snapshot = new File(q1.getParentFile(), "101 10_snapshot.jpg");
        assertArrayEquals(Files.readAllBytes(snapshot.toPath()), dora.snapshots().get("101 10_snapshot.jpg"));
        // ExifInterface returns the orientation as a string attribute, so the constant is compared
        // as its decimal text.
        assertEquals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_270),
                new ExifInterface(snapshot.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION));

        // answerAll returns the Intent of the screen that follows the last answer; after an
        // interview that is the upload screen.
        Intent upload = RecordingFlow.answerAll(record);
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // Completions can still be arriving after the recorder moves on, so this waits for all
        // three.
        assertTrue(InterviewFlow.await(() -> dora.completedQuestions().size() == 3));
        assertEquals(Arrays.asList("q1", "q2", "q3"), dora.completedQuestions());
        assertEquals("com.norralor.Record.interview_state_recorded", record.appState.session.getState());

        // every answer went up in the background to the fastest server, the one the interview lists
        assertTrue(InterviewFlow.await(() -> dora.videos().size() == 3));
        for (String id : Arrays.asList("q1", "q2", "q3")) {
            // Each file name is rebuilt with the same pattern and compared byte for byte with what
            // the backend stored under that question id.
            File file = new File(q1.getParentFile(), "101_10_" + id + ".mp4");
            assertArrayEquals(Files.readAllBytes(file.toPath()), dora.videos().get(id).bytes);
        }
        List<InterviewBackend.Request> videos = backend.received("POST", "/videos");
        // Only the first upload's query is checked: practice is "0" for interview answers.
        assertEquals("0", videos.get(0).query.get("practice"));
        // The server the app chose as fastest must be the backend's host and port.
        assertEquals(backend.hostPort(), record.appState.fastestServer.url);
        // One snapshot for the whole interview, not one per answer.
        assertEquals(1, backend.received("POST", "/snapshots").size());
    }

    @Test
    public void recorderRestoredInANewProcessReturnsToTheDetails() throws Exception {
        // The login leaves its data on the device before the process is made to die.
        RecordingFlow.openDetails("DORAKI10", "Lantern#5");
        // the process dies while the recorder is shown; Android starts the app anew and restores it
        ApiRequest.apiKey = null;
        ((RecordApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Only create() runs: the restored recorder is expected to finish and start the details
        // screen from onCreate.
        ActivityController<RecordActivity> restored = Robolectric.buildActivity(RecordActivity.class).create();

        assertTrue(restored.get().isFinishing());
        assertEquals(InterviewDetailsActivity.class.getName(),
                shadowOf(restored.get()).getNextStartedActivity().getComponent().getClassName());
        // Ends the restored activity's lifecycle so it does not linger into later tests.
        restored.destroy();
    }

    /**
     * Builds a question with both its reading and answer times set, so the app keeps it, unlike q0
     * in the test below.
     */
    private static JSONObject question(String id) throws Exception {
        return new JSONObject().put("question", new JSONObject().put("id", id).put("essence", "<p>" + id + "</p>")
                .put("time_to_read", 0.05).put("time", 0.1));
    }

    /**
     * The server's first question lacks its times, so the app skips it; the progress the app saves
     * on the device (toJson) is read back (fromJson) at the next login.
     */
    @Test
    public void savedAnswersComeBackToTheirQuestionsWhenAQuestionWasSkipped() throws Exception {
        // q0 carries only an id; the app skips it, so index 0 in InterviewState is q1 and index 1
        // is q2.
        JSONArray questions = new JSONArray().put(new JSONObject().put("question", new JSONObject().put("id", "q0")))
                .put(question("q1")).put(question("q2"));
        InterviewState saved = new InterviewState();
        saved.init(new JSONArray(), questions, "101", "10");
        saved.startInterviewMode();
        // Marking an event on the first kept question is what gives it a recordedAt for the loaded
        // state to restore.
        saved.getQuestion(0).answer.markEvent(1);

        InterviewState loaded = new InterviewState();
        loaded.init(new JSONArray(), questions, "101", "10");
        // Restored after init with the same questions and before startInterviewMode, as the saved
        // state was built; if answers were matched by position in the server list, which still
        // holds q0, the mark would not land on q1.
        loaded.fromJson(saved.toJson());
        loaded.startInterviewMode();

        assertEquals("q1", loaded.getQuestion(0).id);
        assertNotNull(loaded.getQuestion(0).answer.recordedAt);
        assertNull(loaded.getQuestion(1).answer.recordedAt);
    }
}
