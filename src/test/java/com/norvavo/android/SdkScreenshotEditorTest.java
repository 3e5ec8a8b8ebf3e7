/*
 * Checks the screenshot editor end to end with native graphics, so bitmaps hold real pixels. The
 * test opens the editor from the report's screenshot row, draws with the brush, switches to blur,
 * resets, draws again and saves. The saved result is handed back to the report screen by hand and
 * the report is sent. The uploaded image is then compared pixel by pixel with the original
 * screenshot: only the last stroke shows red, and the areas cleared by the reset match the
 * screenshot.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.attachmentRows;
import static com.norvavo.android.SdkHarness.drag;
import static com.norvavo.android.SdkHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;
import com.norvavo.android.ui.overlay.OverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubs.feedback.FeedbackBackend;

/**
 * The screenshot editor from the report's screenshot: the brush marks the overlay, the action menu
 * switches to blur and back and resets; Save returns the edit, and the image the report sends is
 * the screenshot merged with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkScreenshotEditorTest {

    @Test
    public void editedScreenshotIsSentMerged() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.appWithTester(backend);
        ActivityController<Activity> reportScreen = SdkHarness.reportBug();
        Activity report = reportScreen.get();
        Bitmap taken = BitmapFactory.decodeFile(DaggerInjector.get().getBug().getAttachments().get(0).getScreenshotPath());

        // Row 1 holds the screenshot, and tapping its container starts the editor for a result,
        // which Robolectric records instead of launching.
        SdkHarness.tap(attachmentRows(report).get(1), R.id.applause_screenshot_container);
        ShadowActivity.IntentForResult edit = shadowOf(report).getNextStartedActivityForResult();
        // The report is paused by hand, as the editor would cover it, and resumed only after the
        // result is delivered below.
        reportScreen.pause();
        Activity editor = SdkHarness.open(edit.intent).get();
        assertEquals("Edit screenshot", editor.getTitle().toString());
        OverlayView overlay = editor.findViewById(R.id.applause_overlay);
        SdkHarness.waitFor("the screenshot in the editor", overlay::isScreenshotSet);
        Bitmap before = shown(overlay);
        // At first the editor shows the screenshot unchanged, so the pixel at (160, 300) equals
        // the one in the decoded original.
        assertEquals(taken.getPixel(160, 300), before.getPixel(160, 300));

        // A horizontal brush stroke from (100, 100) to (200, 100) passes through x=150, which is
        // why that pixel must be red.
        drag(overlay, 100, 100, 200, 100);
        assertEquals(Color.RED, shown(overlay).getPixel(150, 100));

        View screen = editor.getWindow().getDecorView();
        FloatingActionMenu actions = editor.findViewById(R.id.applause_editor_actions_menu);
        openActions(actions);
        SdkHarness.tap(screen, R.id.applause_editor_blur_action);
        assertFalse(actions.isOpened());
        drag(overlay, 100, 300, 200, 300);
        int blurred = shown(overlay).getPixel(150, 300);
        assertNotEquals(before.getPixel(150, 300), blurred);
        // Blur is checked loosely: the pixel must differ from the unedited one and have equal red
        // and blue parts, whatever the exact blurred value.
        assertEquals(Color.red(blurred), Color.blue(blurred));

        openActions(actions);
        SdkHarness.tap(screen, R.id.applause_editor_reset_action);
        // Reset drops both strokes, so the shown bitmap is again identical to the one taken before
        // any edit.
        assertTrue(shown(overlay).sameAs(before));

        openActions(actions);
        SdkHarness.tap(screen, R.id.applause_editor_brush_action);
        // This stroke along y=50 is the only edit left when saving, which is why the merged upload
        // is red at (150, 50) yet equals the screenshot at y=100 and y=300.
        drag(overlay, 50, 50, 250, 50);
        assertTrue(shadowOf(editor).clickMenuItem(R.id.applause_editor_save_action));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(AddAttachmentOperationsImpl.ACTION_SAVE_OVERLAY, shadowOf(editor).getResultIntent().getAction());

        // Robolectric does not pass results between activities on its own, so the editor's result
        // code and intent are delivered to the report here.
        shadowOf(report).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        reportScreen.resume();
        SdkHarness.waitFor("the edit on the screenshot's thumbnail", () -> ((ImageView) attachmentRows(report).get(1)
                .findViewById(R.id.applause_screenshot_overlay)).getDrawable() != null);

        SdkHarness.type(report.getWindow().getDecorView(), R.id.applause_problem_title_edittext, "Red line on the start screen");
        assertTrue(shadowOf(report).clickMenuItem(R.id.applause_send_report));
        SdkHarness.waitFor("the upload", () -> !backend.uploads().isEmpty());
        FeedbackBackend.Upload sent = backend.uploads().get(0);
        // The merged_ prefix shows that the upload is the screenshot combined with the overlay,
        // not the bare screenshot.
        assertTrue(sent.fileName, sent.fileName.startsWith("merged_"));
        Bitmap merged = BitmapFactory.decodeByteArray(sent.bytes, 0, sent.bytes.length);
        assertEquals(Color.RED, merged.getPixel(150, 50));
        assertEquals(taken.getPixel(150, 100), merged.getPixel(150, 100));
        assertEquals(taken.getPixel(150, 300), merged.getPixel(150, 300));
    }

    /** Taps the action menu's own button, which opens the menu (its buttons come in one by one). */
    private static void openActions(FloatingActionMenu actions) {
        // The menu's own toggle is the FloatingActionButton child with no id; the action buttons
        // carry ids, so they are not clicked.
        for (int i = 0; i < actions.getChildCount(); i++) {
            View child = actions.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick();
            }
        }
        // A second of main-looper time lets the staggered opening finish before isOpened is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actions.isOpened());
    }
}
