/*
 * Builds a report with a screenshot and a recorded video, then checks how the attachment list
 * renders and opens each item. recordScreen and the notification's Finish action add the video.
 * SdkHarness.recorded then gives the video file a solid magenta frame, so the thumbnail can be
 * told apart from the screenshot. After the thumbnails load, the test compares them with their
 * sources and taps each row: the screenshot opens the editor with an overlay, and the video opens
 * it in play mode on the video's file.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.ScreenshotElementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

/**
 * The report's attachment list: a row per attachment with its thumbnail (a video's middle frame,
 * with a play button); a tap opens the editor, which edits an image and plays a video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkAttachmentListTest {

    @Test
    public void rowsShowThumbnailsAndATapOpensTheEditor() throws Exception {
        Activity appScreen = SdkHarness.appWithTester(SdkHarness.startBackend());
        SdkHarness.recordScreen(SdkHarness.reportBug().get(), appScreen);
        SdkHarness.tapAction(SdkHarness.videoNotification(), "Finish");
        List<ImageAttachmentModel> attachments = DaggerInjector.get().getBug().getAttachments();
        // The frame is filled entirely with magenta, so any pixel taken from the video thumbnail
        // must be magenta.
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        SdkHarness.recorded(attachments.get(1).getScreenshotPath(), 8000, frame);
        ActivityController<Activity> reportScreen = SdkHarness.startedScreen("the bug report with the video");
        Activity report = reportScreen.get();

        List<View> rows = attachmentRows(report);
        // Three rows: the non-attachment row, the screenshot at index 1 and the video at index 2,
        // matching attachments 0 and 1.
        assertEquals(3, rows.size());
        View screenshotRow = rows.get(1);
        View videoRow = rows.get(2);
        assertTrue(screenshotRow instanceof ScreenshotElementView);
        // Thumbnails load in the background. A hidden loader in both rows means both bitmaps are
        // in place.
        SdkHarness.waitFor("the thumbnails", () -> !screenshotRow.findViewById(R.id.applause_screenshot_loader).isShown()
                && !videoRow.findViewById(R.id.applause_screenshot_loader).isShown());
        Bitmap taken = BitmapFactory.decodeFile(attachments.get(0).getScreenshotPath());
        Bitmap screenshotThumbnail = thumbnail(screenshotRow);
        // The thumbnail may be scaled, but its height-to-width ratio must match the screenshot's
        // within 0.02.
        assertEquals(taken.getHeight() * 1.0 / taken.getWidth(), screenshotThumbnail.getHeight() * 1.0 / screenshotThumbnail.getWidth(), 0.02);
        // The sample point is scaled by the size ratio. For example, a thumbnail of half the width
        // and height maps (160, 300) to (80, 150).
        assertTrue(SdkHarness.alike(taken.getPixel(160, 300), screenshotThumbnail.getPixel(
                160 * screenshotThumbnail.getWidth() / taken.getWidth(), 300 * screenshotThumbnail.getHeight() / taken.getHeight())));
        assertFalse(screenshotRow.findViewById(R.id.applause_video_play_button).isShown());
        Bitmap videoThumbnail = thumbnail(videoRow);
        // The centre pixel is checked, and with the frame wholly magenta any frame from the video
        // would pass.
        assertEquals(Color.MAGENTA, videoThumbnail.getPixel(videoThumbnail.getWidth() / 2, videoThumbnail.getHeight() / 2));
        assertTrue(videoRow.findViewById(R.id.applause_video_play_button).isShown());

        SdkHarness.tap(screenshotRow, R.id.applause_screenshot_container);
        Intent edit = shadowOf(report).getNextStartedActivityForResult().intent;
        // A screenshot opens the editor with EDIT set to true.
        assertTrue(edit.getBooleanExtra(ScreenshotEditorActivity.EDIT, false));
        reportScreen.pause();
        Activity imageEditor = SdkHarness.open(edit).get();
        assertNotNull(imageEditor.findViewById(R.id.applause_overlay));
        imageEditor.finish();
        reportScreen.resume();

        SdkHarness.tap(videoRow, R.id.applause_video_play_button);
        Intent play = shadowOf(report).getNextStartedActivityForResult().intent;
        // The default is true, so this check also fails if the extra is missing: a video must be
        // opened with EDIT explicitly false.
        assertFalse(play.getBooleanExtra(ScreenshotEditorActivity.EDIT, true));
        Activity videoEditor = SdkHarness.open(play).get();
        assertEquals("Video", videoEditor.getTitle().toString());
        ShadowVideoView player = shadowOf((VideoView) videoEditor.findViewById(R.id.applause_video_view));
        assertEquals(Uri.fromFile(new File(attachments.get(1).getScreenshotPath())).toString(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Opened without the edit flag, the editor's default is edit mode; a video has no overlay to stop on pause.
        Intent playByDefault = new Intent(play);
        playByDefault.removeExtra(ScreenshotEditorActivity.EDIT);
        // Pausing must complete without error even though the editor ran in edit mode on a video.
        SdkHarness.open(playByDefault).pause();
    }

    /**
     * Reads the bitmap behind a row's small image. It throws ClassCastException if the drawable is
     * not a BitmapDrawable.
     */
    private static Bitmap thumbnail(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.applause_screenshot_small)).getDrawable()).getBitmap();
    }
}
