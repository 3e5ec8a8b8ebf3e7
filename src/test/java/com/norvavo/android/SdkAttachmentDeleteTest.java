/*
 * Runs the screenshot editor's Delete action against a report holding one screenshot, with
 * RealManagedDialogs installed so the editor's managed confirmation dialog actually appears. The
 * report screen starts the editor for a result. The test opens that editor itself, answers the
 * dialog once with Keep and once with Delete, then feeds the editor's result back to the report by
 * hand and checks that the attachment and its row are gone.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Delete in the screenshot editor asks first: Keep leaves the attachment as it is, Delete removes
 * it from the report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealManagedDialogs.class)
public class SdkAttachmentDeleteTest {

    @Test
    public void deleteAsksAndRemovesTheAttachment() throws Exception {
        SdkHarness.appWithTester(SdkHarness.startBackend());
        ActivityController<Activity> reportScreen = SdkHarness.reportBug();
        Activity report = reportScreen.get();

        // Row 0 of the attachment list is not an attachment, so row 1 is the first and only
        // screenshot.
        SdkHarness.tap(attachmentRows(report).get(1), R.id.applause_screenshot_container);
        ShadowActivity.IntentForResult edit = shadowOf(report).getNextStartedActivityForResult();
        // The report is paused while the editor is in front and resumed after the result, as in a
        // real activity switch.
        reportScreen.pause();
        Activity editor = SdkHarness.open(edit.intent).get();

        assertTrue(shadowOf(editor).clickMenuItem(R.id.applause_editor_discard_action));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Delete this attachment?",
                ((TextView) ask.findViewById(R.id.applause_generic_dialog_body)).getText().toString());
        // The negative button is Keep. The editor stays open, sets no result, and the report still
        // holds one attachment.
        SdkHarness.tap(ask.getWindow().getDecorView(), R.id.applause_generic_dialog_negative_btn);
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getResultIntent());
        assertEquals(1, DaggerInjector.get().getBug().getAttachments().size());

        assertTrue(shadowOf(editor).clickMenuItem(R.id.applause_editor_discard_action));
        ask = ShadowDialog.getLatestDialog();
        // The positive button is Delete. The editor finishes with a result whose action is
        // ACTION_DELETE_ATTACHMENT.
        SdkHarness.tap(ask.getWindow().getDecorView(), R.id.applause_generic_dialog_positive_btn);
        assertTrue(editor.isFinishing());
        assertEquals(AddAttachmentOperationsImpl.ACTION_DELETE_ATTACHMENT, shadowOf(editor).getResultIntent().getAction());

        // Robolectric does not deliver results between activities started separately, so the
        // editor's code and intent are passed to the report here.
        shadowOf(report).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        reportScreen.resume();
        // settle lets the report apply the deletion before the model and the list are checked.
        SdkHarness.settle();
        assertTrue(DaggerInjector.get().getBug().getAttachments().isEmpty());
        // One row remains: the non-attachment row at index 0.
        assertEquals(1, attachmentRows(report).size());
    }
}
