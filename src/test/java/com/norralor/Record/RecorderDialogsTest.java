/*
 * Drives the camera check and recorder into their failure paths: camera or microphone refused,
 * microphone busy, no storage, and a recorder that fails to prepare, start or stop. The failures
 * come from shadows. RecordingFlow.FrontCamera and Microphone are active in every test and
 * switched by static flags, while FailingRecorder, LockingCamera and FullStorage are added to
 * single tests through @Config. Because all of those flags are static, setUp resets them before
 * each test. The dialog tests take the newest AlertDialog and click its buttons, idling the looper
 * so the click's result has happened before the asserts.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import stubs.interview.InterviewBackend;

/** Issue 7, job 6: camera or microphone refused, microphone busy, no room, a recorder that fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingFlow.FrontCamera.class, RecordingFlow.Microphone.class})
public class RecorderDialogsTest {

    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        // prepareDevice clears FrontCamera.refused and both Microphone flags.
        RecordingFlow.prepareDevice();
        // The three recorder flags are static and survive between tests, so they are cleared here.
        FailingRecorder.prepareFails = FailingRecorder.startFails = FailingRecorder.stopFails = false;
    }

    /**
     * The device's recorder: as MediaRecorder, it prepares only with an output format; prepare,
     * start or stop fail when told.
     */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * These are static because the app creates the MediaRecorder itself; a test sets them
         * before the recorder exists, and that recorder's shadow then reads them.
         */
        static boolean prepareFails, startFails, stopFails;

        @Override
        @Implementation
        protected void prepare() {
            // Throws when told to, or when the output format is still DEFAULT, so a recorder the
            // app left unconfigured fails to prepare as a real MediaRecorder would.
            if (prepareFails || getOutputFormat() == MediaRecorder.OutputFormat.DEFAULT) {
                throw new IllegalStateException("prepare failed");
            }
            super.prepare();
        }

        @Override
        @Implementation
        protected void start() {
            if (startFails) throw new IllegalStateException("start failed");
            super.start();
        }

        @Override
        @Implementation
        protected void stop() {
            // A plain RuntimeException, the type MediaRecorder.stop is documented to throw when no
            // valid data was recorded.
            if (stopFails) throw new RuntimeException("stop failed");
            super.stop();
        }
    }

    /** The front camera, which also follows lock (ShadowCamera follows unlock only). */
    @Implements(Camera.class)
    public static class LockingCamera extends RecordingFlow.FrontCamera {
        @Implementation
        protected void lock() {
            // ShadowCamera clears its private locked field in unlock but never sets it back.
            // Setting it here by reflection lets isLocked show that the app took the camera lock
            // back.
            ReflectionHelpers.setField(ShadowCamera.class, this, "locked", true);
        }
    }

    // Logs in with the interview account, opens its preparation and clicks through to the camera
    // check, which is where the permission and microphone dialogs appear.
    private static PreparationActivity cameraCheck() throws Exception {
        PreparationActivity preparation = RecordingFlow.openPreparation(
                RecordingFlow.openDetails("DORAKI10", "Lantern#5"), R.id.button_interview);
        RecordingFlow.openCameraCheck(preparation);
        return preparation;
    }

    // Takes the newest AlertDialog Robolectric recorded and requires it to be showing, so a dialog
    // that was already dismissed cannot pass.
    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // Clicks the button and idles the main looper, so the button's handler, such as starting an
    // activity, has run before the test checks.
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedCameraAndMicrophoneOfferSettingsAndExit() throws Exception {
        // With both flags set, Camera.open throws and AudioRecord's native setup returns -1, so
        // the app sees both permissions as refused.
        RecordingFlow.FrontCamera.refused = true;
        RecordingFlow.Microphone.refused = true;
        PreparationActivity preparation = cameraCheck();

        AlertDialog dialog = shownDialog();
        assertEquals("Camera and microphone", shadowOf(dialog).getTitle().toString());
        assertEquals(preparation.getString(R.string.camera_mic_permission_message), shadowOf(dialog).getMessage().toString());
        // Exit is the positive button and Settings the negative one; the clicks below depend on
        // that mapping.
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(preparation.findViewById(R.id.cam_check_fragment_continue_btn).isEnabled());

        // Settings opens the app's settings page, where the candidate allows the camera only
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Settings starts the app's details page in the system settings, addressed by a package:
        // URI.
        Intent settings = shadowOf(preparation).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.norralor.Record", settings.getDataString());
        // The candidate leaves the app: every tracked screen pauses and stops, then a 1.5 s wait
        // outlasts the app's 1 s background timer before the camera is allowed.
        RecordingFlow.leaveApp();
        RecordingFlow.FrontCamera.refused = false;
        // Coming back restarts and resumes the preparation, so the camera check runs its checks
        // again.
        RecordingFlow.returnTo(preparation);

        // back in the camera check the camera opens, but the microphone is still refused: Exit
        assertNotNull(RecordingFlow.camera(preparation));
        // The camera now opens, but the microphone is still refused, so the same dialog appears
        // again.
        AlertDialog again = shownDialog();
        assertEquals("Camera and microphone", shadowOf(again).getTitle().toString());
        click(again, DialogInterface.BUTTON_POSITIVE);
        Intent exit = shadowOf(preparation).getNextStartedActivity();
        assertEquals(InterviewDetailsActivity.class.getName(), exit.getComponent().getClassName());
        // Exit goes back to the details screen with CLEAR_TOP, which removes the preparation and
        // anything above it from the task.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void busyMicrophoneIsReported() throws Exception {
        // Setup succeeds, but AudioRecord's native start returns an error code, which the app
        // reports as a busy microphone.
        RecordingFlow.Microphone.busy = true;
        PreparationActivity preparation = cameraCheck();

        AlertDialog dialog = shownDialog();
        assertEquals("Microphone in use", shadowOf(dialog).getTitle().toString());
        assertEquals("Another app is using the microphone. Please close it and try again.", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog; the camera still works, so the camera check's
        // Continue stays enabled.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(preparation.findViewById(R.id.cam_check_fragment_continue_btn).isEnabled());
    }

    @Test
    @Config(shadows = RecordingFlow.FullStorage.class)
    public void noRoomForTheAnswersShowsTheSpaceError() throws Exception {
        // The external storage is unmounted and FullStorage reports zero free space on the files
        // directory, so the app has no room for the answers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The storage check shows up as soon as the details screen loads, before any button is
        // pressed.
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");

        assertEquals("There is not enough free storage on this device.", InterviewFlow.toast());
        String shown = AppHost.visibleText(details.findViewById(R.id.interview_details));
        assertTrue(shown, shown.contains(details.getString(R.string.interview_state_storage_error)));
        // The details state the space needed as the session's estimated size followed by " Mb".
        assertTrue(shown, shown.contains(details.appState.session.estimatedSize + " Mb"));
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void recorderThatWillNotStartEndsThePracticeWithTheError() throws Exception {
        // start will throw on the first recording. The reading time runs out without a Record tap,
        // and then the app tries the recorder.
        FailingRecorder.startFails = true;
        RecordActivity record = RecordingFlow.openRecorder("ANNLEE07", "Harbour#42", R.id.button_interview);

        // the reading time runs out: the recorder is tried, and its failure is shown
        assertTrue(RecordingFlow.waitFor(() -> shadowOf(record).peekNextStartedActivity() != null, RecordingFlow.QUESTION_MS));
        assertEquals(record.getString(R.string.error_recorder_start), InterviewFlow.toast());
        assertEquals(InterviewDetailsActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {LockingCamera.class, FailingRecorder.class})
    public void recorderThatWillNotPrepareGivesTheCameraBack() throws Exception {
        // prepare will throw. The first wait reaches the question's reading phase, and the second
        // reaches its end, when the recorder is set up and fails.
        FailingRecorder.prepareFails = true;
        RecordActivity record = RecordingFlow.openRecorder("ANNLEE07", "Harbour#42", R.id.button_interview);
        assertTrue(RecordingFlow.waitFor(() -> RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));

        // the reading time runs out and the recorder is set up
        assertTrue(RecordingFlow.waitFor(() -> !RecordingFlow.isReading(record), RecordingFlow.QUESTION_MS));
        // Only LockingCamera records a lock, so a true result here shows the app locked the camera
        // again after the failed prepare.
        assertTrue(shadowOf(RecordingFlow.camera(record)).isLocked());
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void recorderThatWillNotStopIsReleased() throws Exception {
        FailingRecorder.stopFails = true;
        RecordActivity record = RecordingFlow.openRecorder("ANNLEE07", "Harbour#42", R.id.button_interview);
        // Waits until recording has started and writes the answer file that the shadow recorder
        // does not write.
        RecordingFlow.awaitRecording(record);
        // Keeps the recorder so its state can still be checked after the app has dropped it.
        MediaRecorder recorder = RecordingFlow.recorder(record);

        // The Stop tap makes stop throw; the app then clears its recorder field and releases the
        // recorder.
        RecordingFlow.tapRecordButton(record);
        assertNull(RecordingFlow.recorder(record));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
