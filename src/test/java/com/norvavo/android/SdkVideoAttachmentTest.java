/*
 * Follows a screen recording from a bug report's attach menu to an attached video. Choosing the
 * video item must start the system's media projection consent activity for a result. The test
 * answers RESULT_OK with the intent from SdkHarness.screenCaptureAllowed, tied to a
 * DeviceProjection. It then expects a toast, the report screen finishing, the projection started
 * and a virtual display named "Screen recording". Tapping Finish on the recording notification
 * must stop the projection and remove the display and the notification. It must also bring back
 * the report notification and add a second attachment of type VIDEO with an .mp4 path. A recording
 * given to that path lets the reopened report show the video's row with a play button.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static com.norvavo.android.SdkHarness.openAttachmentChooser;
import static com.norvavo.android.SdkHarness.videoNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * "Record the screen" in the attach menu: after the device's consent the screen is recorded
 * (RecordingSession) with the video notification up; its Finish attaches the video to the report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkVideoAttachmentTest {

    @Test
    public void screenRecordingIsAttachedAsVideo() throws Exception {
        Activity appScreen = SdkHarness.appWithTester(SdkHarness.startBackend());
        Activity report = SdkHarness.reportBug().get();

        SdkHarness.tap(openAttachmentChooser(report), R.id.applause_report_take_video);
        // The consent activity was started for a result, so its answer is delivered back to the
        // same report activity through receiveResult.
        Intent consent = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals("com.android.systemui/.mediaprojection.permission.MediaProjectionPermissionActivity",
                consent.getComponent().flattenToShortString());
        SdkHarness.DeviceProjection projection = new SdkHarness.DeviceProjection();
        shadowOf(report).receiveResult(consent, Activity.RESULT_OK, SdkHarness.screenCaptureAllowed(projection));
        SdkHarness.settle();
        assertEquals("Recording has started.", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        assertTrue(projection.started);
        // A non-null display shows the SDK made a virtual display under the expected name while
        // recording.
        assertNotNull("no virtual display to record", recordedDisplay());

        SdkHarness.backTo(appScreen);
        Notification recording = videoNotification();
        assertNotNull(recording);
        assertEquals("Finish", recording.actions[0].title.toString());
        assertEquals("Cancel", recording.actions[1].title.toString());
        SdkHarness.tapAction(recording, "Finish");

        assertTrue(projection.stopped);
        assertNull(recordedDisplay());
        assertNull(videoNotification());
        assertTrue(SdkHarness.reportNotificationShown());
        List<ImageAttachmentModel> attachments = DaggerInjector.get().getBug().getAttachments();
        // The video comes after the attachment the report already had, so it is read at index 1.
        assertEquals(2, attachments.size());
        ImageAttachmentModel video = attachments.get(1);
        assertEquals(ImageAttachmentModel.Type.VIDEO, video.getType());
        assertTrue(video.getScreenshotPath().endsWith(".mp4"));

        // A 320 by 470 magenta frame and a length of 8000 are given to SdkHarness.recorded for the
        // video's path, so the report has a recording to show for it.
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        SdkHarness.recorded(video.getScreenshotPath(), 8000, frame);
        Activity again = SdkHarness.startedScreen("the bug report with the video").get();
        // The video's row is the third of the three rows, at index 2.
        assertEquals(3, attachmentRows(again).size());
        View play = attachmentRows(again).get(2).findViewById(R.id.applause_video_play_button);
        SdkHarness.waitFor("the video's play button", play::isShown);
    }

    /** The virtual display the screen is recorded from, or null. */
    private static Display recordedDisplay() {
        DisplayManager displays = (DisplayManager) SdkHarness.app().getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : displays.getDisplays()) {
            // The display is matched by name because the test holds no reference to the virtual
            // display the SDK creates. The first match is returned, and null once no display has
            // that name, which the check after Finish relies on.
            if ("Screen recording".equals(display.getName())) {
                return display;
            }
        }
        return null;
    }
}
