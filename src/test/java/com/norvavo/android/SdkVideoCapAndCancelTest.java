/*
 * Runs two recordings on one report through SdkHarness.recordScreen. The first is left running
 * while the main looper's clock advances. After 59 seconds it must still be going with its
 * notification shown. One more second must stop it, remove the notification, show the attached
 * toast and add a VIDEO attachment as the report's second. The second recording is ended with the
 * notification's Cancel. That must stop it with the cancel toast, leave the attachment count at
 * two, and have the reopened report show three rows.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static com.norvavo.android.SdkHarness.videoNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * A screen recording ends by itself after 60 seconds and is attached; the notification's Cancel
 * ends it without attaching anything. Either way the report comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkVideoCapAndCancelTest {

    @Test
    public void recordingStopsAtTheCapOrOnCancel() throws Exception {
        Activity appScreen = SdkHarness.appWithTester(SdkHarness.startBackend());
        Activity report = SdkHarness.reportBug().get();

        SdkHarness.DeviceProjection capped = SdkHarness.recordScreen(report, appScreen);
        // idleFor moves the looper's clock on and runs only the tasks due within that time, so a
        // stop due at 60 seconds has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(capped.stopped);
        assertNotNull(videoNotification());
        // The last second brings the total to exactly 60. Settling lets the work that follows the
        // stop finish before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkHarness.settle();
        assertTrue(capped.stopped);
        assertNull(videoNotification());
        assertEquals("Recording has ended and was attached.", ShadowToast.getTextOfLatestToast());
        List<ImageAttachmentModel> attachments = DaggerInjector.get().getBug().getAttachments();
        assertEquals(2, attachments.size());
        assertEquals(ImageAttachmentModel.Type.VIDEO, attachments.get(1).getType());
        // The capped video's path gets a recording of length 60000, in line with the 60-second
        // cap, so the reopened report has a video to show.
        SdkHarness.recorded(attachments.get(1).getScreenshotPath(), 60000,
                Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

        report = SdkHarness.startedScreen("the bug report after the cap").get();
        SdkHarness.DeviceProjection cancelled = SdkHarness.recordScreen(report, appScreen);
        SdkHarness.tapAction(videoNotification(), "Cancel");
        assertTrue(cancelled.stopped);
        assertNull(videoNotification());
        assertEquals("Recording was cancelled.", ShadowToast.getTextOfLatestToast());
        // The count is still two, so Cancel added nothing after the capped video.
        assertEquals(2, DaggerInjector.get().getBug().getAttachments().size());
        report = SdkHarness.startedScreen("the bug report after Cancel").get();
        // The rows match those after the first video, so the cancelled recording added no row.
        assertEquals(3, attachmentRows(report).size());
    }
}
