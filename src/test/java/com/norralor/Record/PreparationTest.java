/*
 * Walks the login, details and preparation screens under Robolectric to check the practice and
 * interview preparation screens and the front-camera check. Each test logs in with
 * RecordingFlow.openDetails and presses the interview button to reach PreparationActivity. setUp
 * must run first: prepareDevice registers both cameras and their camcorder profiles, and it starts
 * the lifecycle tracking that the screen helpers need. The class-level @Config puts
 * RecordingFlow.FrontCamera in place of the camera shadow, which lets the tests read the display
 * orientation and make the camera fail to open.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.dialogs.CameraCheckFragment;
import com.norralor.Record.dialogs.PreparationFragment;
import com.norralor.Record.views.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import stubs.interview.InterviewBackend;

/** Issue 7, jobs 1 and 2: the preparation screen and the camera check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingFlow.FrontCamera.class)
public class PreparationTest {

    /**
     * Set before each test; the tests ask it which requests the app sent, looked up by HTTP method
     * and path.
     */
    private InterviewBackend backend;

    @Before
    public void setUp() {
        backend = InterviewFlow.backend();
        // Must come before any screen opens. It registers camera 0 (back) and FRONT, clears the
        // refused and busy flags, and starts the started/resumed tracking that RecordingFlow.next
        // uses to pause and stop screens.
        RecordingFlow.prepareDevice();
    }

    @Test
    public void practicePreparationShowsTheTipsAndWaitsForTheServersPing() throws Exception {
        // Kim Lowe, fresh: Get started; interview 201 lists two upload servers
        InterviewDetailsActivity details = RecordingFlow.openDetails("KIMLOW21", "tulip55");
        // For an account that has not practised, this button reads Get started, so it opens the
        // practice form of the preparation.
        PreparationActivity preparation = RecordingFlow.openPreparation(details, R.id.button_interview);
        assertEquals("Practice", preparation.getTitle());
        // The tips fragment is found by its tag; its arguments hold the isPractice and
        // servers_tested flags that the test checks.
        PreparationFragment tips = (PreparationFragment) preparation.getFragmentManager().findFragmentByTag("preparation_tag");
        assertTrue(tips.getArguments().getBoolean("isPractice"));
        assertTrue(AppHost.visibleText(tips.getView()).startsWith("Let's practise first"));
        WebView page = preparation.findViewById(R.id.preparation_animation);
        // The first tip's animation loads from the app's assets; the WebView shadow keeps the last
        // URL it was asked to load.
        assertEquals("file:///android_asset/Tips/tip1-anim.html", shadowOf(page).getLastLoadedUrl());

        // Continue was built locked ("Checking your connection…") and opens when both pings are back
        assertFalse(tips.getArguments().getBoolean("servers_tested"));
        Button next = preparation.findViewById(R.id.continue_btn);
        // InterviewFlow.await polls until Continue turns on; a false result means the button never
        // unlocked after the pings.
        assertTrue(InterviewFlow.await(next::isEnabled));
        assertEquals("Start practice", next.getText().toString());
        // Two pings reach /a1.php, one for each listed server. The second one gets a 404, yet a
        // fastest server is still chosen, and it is the backend's own host and port.
        assertEquals(2, backend.received("GET", "/a1.php").size());
        assertEquals(404, backend.received("GET", "/a1.php").get(1).status);
        assertNotNull(preparation.appState.fastestServer);
        assertEquals(backend.hostPort(), preparation.appState.fastestServer.url);
    }

    @Test
    public void interviewPreparationShowsTheMessageAndNeedsNoPing() throws Exception {
        // Dora Kim has practised interview 101, which lists one server
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");
        PreparationActivity preparation = RecordingFlow.openPreparation(details, R.id.button_interview);
        // In interview mode the title and the first message come from the interview itself, not
        // from fixed practice text.
        assertEquals("Warehouse team lead", preparation.getTitle());
        assertEquals("You are about to start your interview with Northwind Trading",
                ((TextView) preparation.findViewById(R.id.message_1)).getText().toString());
        assertEquals(preparation.getString(R.string.interview_preparation_2),
                ((TextView) preparation.findViewById(R.id.message_2)).getText().toString());
        Button next = preparation.findViewById(R.id.continue_btn);
        // Continue is on at once here, with no await, because the real interview does not wait for
        // any server ping.
        assertTrue(next.isEnabled());
        assertEquals("Continue to camera check", next.getText().toString());
        assertTrue(backend.received("GET", "/a1.php").isEmpty());
    }

    @Test
    public void cameraCheckShowsTheFrontPreviewInsideTheHeadOutline() throws Exception {
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");
        PreparationActivity preparation = RecordingFlow.openPreparation(details, R.id.button_interview);
        // openCameraCheck waits for the preparation's Continue, clicks it, idles the looper and
        // hands each CameraPreview a surface, so the preview is really running before the asserts.
        CameraCheckFragment check = RecordingFlow.openCameraCheck(preparation);
        // The activity keeps the fragment it shows in a field; assertSame proves this is the same
        // instance as the one found by tag.
        assertSame(check, preparation.cameraCheckFragment);
        assertEquals("Make sure your face is inside the outline. This is how Northwind Trading will see you.",
                ((TextView) preparation.findViewById(R.id.check_camera_bottom_text)).getText().toString());

        // the front camera's preview runs under the head outline
        ViewGroup box = preparation.findViewById(R.id.camera_output_container);
        // Child order matters: the preview at index 0 is drawn first, and the head-outline
        // ImageView at index 1 is drawn over it.
        assertTrue(box.getChildAt(0) instanceof CameraPreview);
        assertTrue(box.getChildAt(1) instanceof ImageView);
        Camera camera = RecordingFlow.camera(preparation);
        assertEquals(RecordingFlow.FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        // FrontCamera stores the value the app passes to setDisplayOrientation and leaves the
        // sensor's CameraInfo as it is, so this 90 is what the app asked for.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        Button next = preparation.findViewById(R.id.cam_check_fragment_continue_btn);
        assertTrue(next.isEnabled());
        // Presses the camera check's Continue; the preparation is paused before the recorder
        // starts and stopped after it, as on a device.
        RecordActivity record = RecordingFlow.openRecorder(preparation);
        assertNotNull(record);
    }

    @Test
    public void cameraCheckWithoutACameraShowsTheMessage() throws Exception {
        // Removes the camera info that prepareDevice registered, so the device has no camera for
        // the camera check to open.
        ShadowCamera.clearCameraInfo();
        InterviewDetailsActivity details = RecordingFlow.openDetails("DORAKI10", "Lantern#5");
        PreparationActivity preparation = RecordingFlow.openPreparation(details, R.id.button_interview);
        RecordingFlow.openCameraCheck(preparation);

        assertEquals("The front camera could not be opened.", InterviewFlow.toast());
        // camera() reads the app's camera holder by reflection and returns null when no camera is
        // held.
        assertNull(RecordingFlow.camera(preparation));
        assertFalse(preparation.findViewById(R.id.cam_check_fragment_continue_btn).isEnabled());
        ViewGroup box = preparation.findViewById(R.id.camera_output_container);
        // With no camera, no preview is added next to the outline, so the container keeps a single
        // visible child.
        assertEquals(1, box.getChildCount());
        assertEquals(View.VISIBLE, box.getChildAt(0).getVisibility());
    }
}
