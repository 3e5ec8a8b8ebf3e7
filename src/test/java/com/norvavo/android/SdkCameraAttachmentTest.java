/*
 * Attaches a camera photo to a bug report. A camera app is installed, and the chooser's camera
 * button starts an image-capture intent. The test fills that intent's output file with a green
 * 480x640 PNG and returns RESULT_OK. It then checks that the photo is imported as the report's
 * second attachment, that the camera's file is removed and that the photo's row gets a thumbnail.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static com.norvavo.android.SdkHarness.openAttachmentChooser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * "Take a photo" in the attach menu: the camera app is asked to write the photo to a file of the
 * SDK's, which CameraImporter then imports into the report's list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkCameraAttachmentTest {

    @Test
    public void takenPhotoIsImportedAndListed() throws Exception {
        SdkHarness.appWithTester(SdkHarness.startBackend());
        // Gives the device a camera feature and an activity that resolves ACTION_IMAGE_CAPTURE,
        // for the capture intent the report starts.
        SdkHarness.installCameraApp();
        Activity report = SdkHarness.reportBug().get();

        SdkHarness.tap(openAttachmentChooser(report), R.id.applause_report_add_from_camera);
        ShadowActivity.IntentForResult capture = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());

        // The camera app writes the photo where it was asked to
        SdkHarness.picture(photo, 480, 640, Color.GREEN);
        // The result data is null: the photo reaches the SDK only through the EXTRA_OUTPUT file
        // written above.
        shadowOf(report).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Three rows are expected: the add button, the report's own screenshot and the imported
        // photo.
        SdkHarness.waitFor("the photo in the list", () -> attachmentRows(report).size() == 3);

        List<ImageAttachmentModel> attachments = DaggerInjector.get().getBug().getAttachments();
        assertEquals(2, attachments.size());
        Bitmap imported = BitmapFactory.decodeFile(attachments.get(1).getScreenshotPath());
        // The 480x640 photo comes back as 320x470. The centre pixel (160, 235) lies inside the
        // picture, and alike allows JPEG drift of up to 24 per channel.
        assertEquals(320, imported.getWidth());
        assertEquals(470, imported.getHeight());
        assertTrue(SdkHarness.alike(Color.GREEN, imported.getPixel(160, 235)));
        assertFalse("the camera's file is left behind", photo.exists());
        ImageView thumbnail = attachmentRows(report).get(2).findViewById(R.id.applause_screenshot_small);
        SdkHarness.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);
    }
}
