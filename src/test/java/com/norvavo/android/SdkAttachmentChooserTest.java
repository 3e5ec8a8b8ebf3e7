package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static com.norvavo.android.SdkHarness.openAttachmentChooser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norvavo.android.inject.DaggerInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The bug report's attach menu offers the attachment types the SDK allows on this device and for
 * this app; the screenshot choice asks for a shake and leaves the report waiting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkAttachmentChooserTest {

    @Test
    public void chooserOffersTheAllowedTypesAndScreenshotWaitsForAShake() throws Exception {
        SdkHarness.appWithTester(SdkHarness.startBackend());
        Activity report = SdkHarness.reportBug().get();
        assertEquals(2, attachmentRows(report).size());

        // No camera on the device: screenshot, gallery and (bitrate 2000 from the server) video
        View chooser = openAttachmentChooser(report);
        assertTrue(chooser.findViewById(R.id.applause_report_add_screenshot).isShown());
        assertTrue(chooser.findViewById(R.id.applause_report_add_from_gallery).isShown());
        assertFalse(chooser.findViewById(R.id.applause_report_add_from_camera).isShown());
        assertTrue(chooser.findViewById(R.id.applause_report_take_video).isShown());
        SdkHarness.tap(chooser, R.id.applause_generic_dialog_negative_btn);
        assertFalse(chooser.isShown());

        SdkHarness.installCameraApp();
        chooser = openAttachmentChooser(report);
        assertTrue(chooser.findViewById(R.id.applause_report_add_from_camera).isShown());

        SdkHarness.tap(chooser, R.id.applause_report_add_screenshot);
        assertEquals("Shake the device to take the next screenshot.", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        // The report waits with its screenshot; the next one joins it
        assertEquals(1, DaggerInjector.get().getBug().getAttachments().size());
        Activity next = SdkHarness.reportBug().get();
        assertEquals(3, attachmentRows(next).size());
    }
}
