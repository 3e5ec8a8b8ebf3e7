package com.norralor.Record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import com.norralor.Record.interview.Question;
import com.norralor.Record.views.RecordView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;

import stubs.interview.InterviewBackend;

/** Issue 7, job 3: practice recording, with the record button's lock and the time-limit stop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingFlow.FrontCamera.class)
public class PracticeRecordingTest {

    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        RecordingFlow.prepareDevice();
    }

    @Test
    public void practiceRecordsEachAnswerAndOpensTheReview() throws Exception {
        // Kim Lowe, fresh: Get started; two practice questions, the first with 7 s to read
        RecordActivity record = RecordingFlow.openRecorder("KIMLOW21", "tulip55", R.id.button_interview);
        assertEquals(View.VISIBLE, record.findViewById(R.id.practice_notice).getVisibility());
        assertEquals("Practice", record.getTitle());

        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        Question first = RecordingFlow.current(record);
        assertEquals("p1", first.id);
        TextView number = record.findViewById(R.id.record_question_number);
        TextView readTime = ((RecordView) record.findViewById(R.id.record_view)).readTimer.timerValueText;
        assertEquals("Question 1 of 2", number.getText().toString());
        assertTrue(RecordingFlow.waitFor(() -> readTime.getText().toString().equals("0:05"), 10000));

        // Record, once it unlocks, starts the front camera's recorder on the question's file
        RecordingFlow.tapRecordButton(record);
        assertTrue(RecordingFlow.isRecording(record));
        MediaRecorder recorder = RecordingFlow.recorder(record);
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(first.filePath, shadow.getOutputPath());
        assertEquals("201_21_p1.mp4", new File(shadow.getOutputPath()).getName());
        assertEquals(MediaRecorder.VideoSource.CAMERA, shadow.getVideoSource());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadow.getAudioSource());
        assertEquals(RecordingFlow.FRONT, ShadowCamera.getLastOpenedCameraId());
        assertSame(recorder, RecordingFlow.recorder(record));
        File firstFile = RecordingFlow.answer(record);

        // the next question follows; its reading time (3 s) starts the recording by itself
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        assertEquals("p2", RecordingFlow.current(record).id);
        assertEquals("Question 2 of 2", number.getText().toString());
        File secondFile = RecordingFlow.answer(record);

        Intent review = RecordingFlow.answerAll(record);
        assertEquals(PlayerActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("record_activity", review.getStringExtra("activity"));

        // each answer's reading and recording time, as RecordLog writes them
        JSONObject log = first.answer.toJson();
        assertEquals(1, log.getJSONArray("read").length());
        assertNotEquals("0", log.getString("rec"));

        // the answers went up in the background to the fastest server; the practice is done
        InterviewBackend.Candidate kim = backend.candidate("kim.lowe@example.com");
        assertTrue(InterviewFlow.await(() -> kim.practiceCompleted()));
        InterviewBackend.Upload p1 = kim.videos().get("practice:p1");
        assertEquals("201_21_p1.mp4", p1.name);
        assertArrayEquals(Files.readAllBytes(firstFile.toPath()), p1.bytes);
        assertArrayEquals(Files.readAllBytes(secondFile.toPath()), kim.videos().get("practice:p2").bytes);
        assertFalse(kim.started());
    }

    @Test
    public void recordButtonIsLockedForItsFirstTicksAndTheTimeLimitEndsTheAnswer() throws Exception {
        // Ann Lee, fresh: one practice question, 3 s to read and 6 s to answer
        RecordActivity record = RecordingFlow.openRecorder("ANNLEE07", "Harbour#42", R.id.button_interview);
        View button = record.findViewById(R.id.record_btn);
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record) && record.appState.session.secondsLeft == 2,
                RecordingFlow.QUESTION_MS));
        assertFalse(button.isEnabled());
        RecordingFlow.tap(button);
        assertFalse(RecordingFlow.isRecording(record));

        // the reading time runs out: recording starts, the button locks again
        RecordingFlow.awaitRecording(record);
        assertFalse(button.isEnabled());
        assertTrue(RecordingFlow.waitFor(() -> record.appState.session.secondsLeft == 4, 3000));
        RecordingFlow.tap(button);
        assertTrue(RecordingFlow.isRecording(record));

        // no Stop: the answer's time runs out, the recorder stops and the review opens
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.current(record) == null, RecordingFlow.QUESTION_MS));
        assertNull(RecordingFlow.recorder(record));
        Intent review = RecordingFlow.answerAll(record);
        assertEquals(PlayerActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(6, record.appState.session.getQuestions().get(0).recordedSeconds);
    }
}
