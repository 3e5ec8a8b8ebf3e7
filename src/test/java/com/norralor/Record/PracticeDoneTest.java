/*
 * Follows a practice from the recorder to the upload screen and then presses each of its three
 * choices in turn. The fresh candidate answers the one practice question; the answer file is
 * registered with UploadFlow at 4000 ms so a review player can load it. The test checks the upload
 * screen's header, the practised session state and the uploaded bytes, then that Review plays the
 * answer, Practise again fetches new practice questions and keeps practice mode, and Start
 * interview leaves practice mode. All three buttons are pressed on the same upload activity, whose
 * appState.session carries the practice flag between them.
 */
package com.norralor.Record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norralor.Record.interview.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubs.interview.InterviewBackend;

/**
 * Issue 8, job 2: after a practice, the recorder's review goes on to the upload screen, which offers
 * Review, Practise again and Start interview.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeDoneTest {

    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        // The recorder needs the device prepared before the recorder screen can be opened.
        RecordingFlow.prepareDevice();
    }

    @Test
    public void practiceEndsWithReviewPractiseAgainAndStartInterview() throws Exception {
        // Ann Lee, fresh: Get started; one practice question
        RecordActivity record = RecordingFlow.openRecorder("ANNLEE07", "Harbour#42", R.id.button_interview);
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        File answer = RecordingFlow.answer(record);
        // Registered before answerAll so the player the recorder's review opens can load this
        // file, with 4000 ms as its duration.
        UploadFlow.playable(answer.getPath(), 4000);
        RecordingFlow.answerAll(record);
        // next gives the activity the recorder started, here the player reviewing the practice.
        PlayerActivity recorderReview = (PlayerActivity) RecordingFlow.next(record);

        // Continue, shown only after the recorder, opens the upload screen
        UploadFlow.shownText(recorderReview, recorderReview.getString(R.string.btn_continue)).performClick();
        UploadActivity upload = (UploadActivity) RecordingFlow.next(recorderReview);
        // Waits until the upload screen shows its three choices before any check.
        assertTrue(UploadFlow.awaitOptions(upload));
        assertEquals(upload.getString(R.string.selection_practice_top_message),
                ((TextView) upload.findViewById(R.id.upload_activity_header)).getText().toString());
        assertEquals("com.norralor.Record.interview_state_practiced", upload.appState.session.getState());
        InterviewBackend.Candidate ann = backend.candidate("ann.lee@example.com");
        assertTrue(ann.practiceCompleted());
        // Practice answers are stored under the practice: prefix and the question id.
        assertArrayEquals(Files.readAllBytes(answer.toPath()), ann.videos().get("practice:p1").bytes);

        // Review plays the practice answer
        upload.findViewById(R.id.button_review).performClick();
        PlayerActivity review = (PlayerActivity) RecordingFlow.next(upload);
        // The player is told it was opened from the upload screen, not from the recorder.
        assertEquals("upload_activity", review.getIntent().getStringExtra("activity"));
        assertTrue(InterviewFlow.await(() -> UploadFlow.playing().equals(Collections.singletonList(DataSource.toDataSource(answer.getPath())))));
        // Back finishes the review and returns to the same upload activity.
        review.onBackPressed();
        assertTrue(review.isFinishing());

        // Practise again: new practice questions from the server, then the preparation
        Question practice = upload.appState.session.getQuestions().get(0);
        upload.findViewById(R.id.button_again).performClick();
        Intent preparation = shadowOf(upload).getNextStartedActivity();
        assertEquals(PreparationActivity.class.getName(), preparation.getComponent().getClassName());
        assertTrue(InterviewFlow.await(() -> practice.essence.equals("Describe the room you are sitting in.")));
        // Exactly one practice-question fetch for one press.
        assertEquals(1, backend.received("GET", "/interview/practice-questions").size());
        assertTrue(upload.appState.session.isPractice());

        // Start interview: the preparation, now for the interview
        UploadFlow.shownText(upload, upload.getString(R.string.btn_start_interview)).performClick();
        preparation = shadowOf(upload).getNextStartedActivity();
        assertEquals(PreparationActivity.class.getName(), preparation.getComponent().getClassName());
        // Start interview switches the shared session out of practice mode.
        assertFalse(upload.appState.session.isPractice());
    }
}
