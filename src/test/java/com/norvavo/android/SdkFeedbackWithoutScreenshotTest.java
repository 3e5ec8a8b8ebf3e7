/*
 * Opens the feedback screen through reportFeedback() and tries to send twice: first with text but
 * no rating, then with a rating but only a space as text. Both tries are refused with the same
 * toast, and the screen stays open. With text and rating set and the screenshot unchecked, the
 * send finishes the screen, and the ISSUE message goes with no attachment and no upload.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.norvavo.android.inject.DaggerInjector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.feedback.FeedbackBackend;

/**
 * The app opens the feedback screen through reportFeedback(). Send without text, or without a
 * rating, shows the code's toast; with the screenshot left out, the feedback goes without it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkFeedbackWithoutScreenshotTest {

    @Test
    public void feedbackNeedsTextAndRatingAndGoesWithoutTheScreenshotLeftOut() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.appWithTester(backend);
        DaggerInjector.get().getReportInterface().reportFeedback();
        Activity feedback = SdkHarness.startedScreen("the feedback screen").get();
        String refusal = SdkHarness.app().getString(R.string.applause_feedback_toast_no_message);

        View stars = feedback.findViewById(R.id.applause_rating_bar);
        View screen = feedback.getWindow().getDecorView();
        // Counts the toasts shown before this test's sends, so the count below checks exactly two
        // refusals.
        int toasts = ShadowToast.shownToastCount();
        type(screen, R.id.applause_report_message_edit, "Too many steps");
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // A single space is refused just like no text, so whitespace alone does not count as a
        // message.
        type(screen, R.id.applause_report_message_edit, " ");
        // A tap 30% of the way across the bar gives the rating 2 that is sent below.
        SdkHarness.tapAt(stars, stars.getWidth() * 0.3f, stars.getHeight() / 2f);
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        type(screen, R.id.applause_report_message_edit, "Too many steps");
        // Unchecks the screenshot box, which hides the preview.
        feedback.findViewById(R.id.applause_feedback_include_screenshot_check_box).performClick();
        assertEquals(View.GONE, feedback.findViewById(R.id.applause_feedback_preview_fragment).getVisibility());
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);
        assertTrue(feedback.isFinishing());
        FeedbackBackend.Session session = backend.sessions().get(0);
        waitFor("the feedback", () -> !SdkHarness.received(session, "ISSUE").isEmpty());
        // Lets queued work finish, so that an upload, had one been started, would show in
        // uploads().
        SdkHarness.settle();
        JSONObject sent = SdkHarness.received(session, "ISSUE").get(0);
        assertEquals("Too many steps", sent.getString("message"));
        assertEquals(2, sent.getInt("rating"));
        assertEquals(0, sent.getInt("num_attachments"));
        assertTrue(backend.uploads().isEmpty());
    }
}
