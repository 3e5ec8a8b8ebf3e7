package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.interview.InterviewBackend;

/** Issue 7, job 6: camera or microphone refused, microphone busy, no room. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingFlow.FrontCamera.class, RecordingFlow.Microphone.class})
public class RecorderDialogsTest {

    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        RecordingFlow.prepareDevice();
    }

    private static PreparationActivity cameraCheck() throws Exception {
        PreparationActivity preparation = RecordingFlow.openPreparation(
                RecordingFlow.openDetails("DORAKI10", "Lantern#5"), R.id.button_interview);
        RecordingFlow.openCameraCheck(preparation);
        return preparation;
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedCameraAndMicrophoneOfferSettingsAndExit() throws Exception {
        RecordingFlow.FrontCamera.refused = true;
        RecordingFlow.Microphone.refused = true;
        PreparationActivity preparation = cameraCheck();

        AlertDialog dialog = shownDialog();
        assertEquals("Camera and microphone", shadowOf(dialog).getTitle().toString());
        assertEquals(preparation.getString(R.string.camera_mic_permission_message), shadowOf(dialog).getMessage().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(preparation.findViewById(R.id.cam_check_fragment_continue_btn).isEnabled());

        // Settings opens the app's settings page, where the candidate allows the camera only
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        Intent settings = shadowOf(preparation).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.norralor.Record", settings.getDataString());
        RecordingFlow.leaveApp();
        RecordingFlow.FrontCamera.refused = false;
        RecordingFlow.returnTo(preparation);

        // back in the camera check the camera opens, but the microphone is still refused: Exit
        assertNotNull(RecordingFlow.camera(preparation));
        AlertDialog again = shownDialog();
        assertEquals("Camera and microphone", shadowOf(again).getTitle().toString());
        click(again, DialogInterface.BUTTON_POSITIVE);
        Intent exit = shadowOf(preparation).getNextStartedActivity();
        assertEquals(InterviewDetailsActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void busyMicrophoneIsReported() throws Exception {
        RecordingFlow.Microphone.busy = true;
        PreparationActivity preparation = cameraCheck();

        AlertDialog dialog = shownDialog();
        assertEquals("Microphone in use", shadowOf(dialog).getTitle().toString());
        assertEquals("Another app is using the microphone. Please close it and try again.", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(preparation.findViewById(R.id.cam_check_fragment_continue_btn).isEnabled());
    }

    @Test
    @Config(shadows = RecordingFlow.FullStorage.class)
    public void noRoomForTheAnswersShowsTheSpaceError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");

        assertEquals("There is not enough free storage on this device.", InterviewFlow.toast());
        String shown = AppHost.visibleText(details.findViewById(R.id.interview_details));
        assertTrue(shown, shown.contains(details.getString(R.string.interview_state_storage_error)));
        assertTrue(shown, shown.contains(details.appState.session.estimatedSize + " Mb"));
    }
}
