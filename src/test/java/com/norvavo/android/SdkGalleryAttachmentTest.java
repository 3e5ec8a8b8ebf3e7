/*
 * Adds pictures to a bug report through the chooser's gallery button, three times over. A
 * cancelled pick leaves only the one screenshot attachment. A blue 400x300 PNG registered with the
 * media provider is imported as a 470x320 image and listed with a thumbnail. A pick from a
 * provider whose openFile returns null shows the gallery error toast and adds nothing.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static com.norvavo.android.SdkHarness.openAttachmentChooser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.ImageAttachmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * "From gallery" in the attach menu: the picker's answer is imported (GalleryImporter) and listed;
 * a cancelled picker adds nothing, and a picture whose provider gives no file shows an error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkGalleryAttachmentTest {

    @Test
    public void pickedImageIsImportedAndListed() throws Exception {
        SdkHarness.appWithTester(SdkHarness.startBackend());
        Activity report = SdkHarness.reportBug().get();

        SdkHarness.tap(openAttachmentChooser(report), R.id.applause_report_add_from_gallery);
        ShadowActivity.IntentForResult chooser = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The picker is wrapped in a chooser, so the pick intent is read from its EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The first pick is cancelled, which must leave one attachment and two rows: the add
        // button and the screenshot.
        shadowOf(report).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        SdkHarness.settle();
        assertEquals(1, DaggerInjector.get().getBug().getAttachments().size());
        assertEquals(2, attachmentRows(report).size());

        SdkHarness.tap(openAttachmentChooser(report), R.id.applause_report_add_from_gallery);
        chooser = shadowOf(report).getNextStartedActivityForResult();
        File beach = SdkHarness.picture(new File(SdkHarness.app().getCacheDir(), "DCIM/beach.png"), 400, 300, Color.BLUE);
        // The picture lives in the cache dir. inGallery maps a media content Uri to it, and
        // registers DeviceGallery under MediaStore.AUTHORITY the first time it is called.
        shadowOf(report).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(SdkHarness.inGallery(beach)));
        SdkHarness.waitFor("the picture in the list", () -> attachmentRows(report).size() == 3);

        List<ImageAttachmentModel> attachments = DaggerInjector.get().getBug().getAttachments();
        assertEquals(2, attachments.size());
        // Fitted into the screen turned to landscape, on white
        Bitmap imported = BitmapFactory.decodeFile(attachments.get(1).getScreenshotPath());
        // The 400x300 picture is scaled by min(470/400, 320/300) ≈ 1.067 to about 427x320. That
        // leaves about 22 px of white on each side, so (235, 160) is blue and (5, 160) is white.
        assertEquals(470, imported.getWidth());
        assertEquals(320, imported.getHeight());
        assertTrue(SdkHarness.alike(Color.BLUE, imported.getPixel(235, 160)));
        assertTrue(SdkHarness.alike(Color.WHITE, imported.getPixel(5, 160)));
        ImageView thumbnail = attachmentRows(report).get(2).findViewById(R.id.applause_screenshot_small);
        SdkHarness.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);

        SdkHarness.tap(openAttachmentChooser(report), R.id.applause_report_add_from_gallery);
        chooser = shadowOf(report).getNextStartedActivityForResult();
        // A second provider under its own authority, whose openFile returns null, so the picked
        // Uri has no file to read.
        Robolectric.buildContentProvider(AlbumWithoutFile.class).create("com.example.album");
        shadowOf(report).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.album/pictures/7")));
        SdkHarness.waitFor("the error", () -> report.getString(R.string.applause_adding_from_gallery_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Still two attachments: the failed pick adds none.
        assertEquals(2, DaggerInjector.get().getBug().getAttachments().size());
    }

    /** An album app whose provider answers a picked picture with no file (not on the device yet). */
    public static class AlbumWithoutFile extends SdkHarness.DeviceGallery {
        /**
         * Returns null where DeviceGallery throws FileNotFoundException for an unknown Uri; the
         * other provider methods are inherited.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            return null;
        }
    }
}
