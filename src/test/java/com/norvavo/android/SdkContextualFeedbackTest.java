/*
 * Sends the app's "<package>/feedback" broadcast with a title, a hint and two tags, and checks
 * that the feedback screen opens prefilled and shows a screenshot preview. It then rates five
 * stars, types a message and sends. The ISSUE message received must carry the text, the rating,
 * the tags in order and one attachment, and the upload must show the app's screen.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * The `<package>/feedback` broadcast opens the feedback screen with the title and hint it names and
 * a screenshot of the screen; the feedback sent carries its tags.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkContextualFeedbackTest {

    @Test
    public void feedbackBroadcastOpensThePrefilledFeedbackScreen() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity appScreen = SdkHarness.appWithTester(backend);
        // The action is the application's package name followed by /feedback, so it differs from
        // app to app.
        Intent ask = new Intent(SdkHarness.app().getPackageName() + "/feedback")
                .putExtra("TITLE", "How was the intro?")
                .putExtra("HINT", "Tell us about the intro")
                .putExtra("TAGS", new String[]{"intro", "v2"});
        SdkHarness.app().sendBroadcast(ask);

        Activity feedback = SdkHarness.startedScreen("the feedback screen").get();
        assertEquals("How was the intro?", feedback.getTitle());
        TextView message = feedback.findViewById(R.id.applause_report_message_edit);
        assertEquals("Tell us about the intro", message.getHint().toString());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.applause_feedback_preview_fragment).getVisibility());
        View stars = feedback.findViewById(R.id.applause_rating_bar);
        // A tap at the bar's right edge gives the top rating, which is 5 as checked below.
        SdkHarness.tapAt(stars, stars.getWidth(), stars.getHeight() / 2f);
        type(feedback.getWindow().getDecorView(), R.id.applause_report_message_edit, "Clear enough");
        shadowOf(feedback).clickMenuItem(R.id.applause_send_report);

        // Once the upload is seen, the ISSUE message is read from the first session
        // FeedbackBackend recorded, the one the login opened.
        waitFor("the screenshot upload", () -> !backend.uploads().isEmpty());
        JSONObject sent = SdkHarness.received(backend.sessions().get(0), "ISSUE").get(0);
        assertEquals("Clear enough", sent.getString("message"));
        assertEquals(5, sent.getInt("rating"));
        // Compared as JSON text, so the order intro, v2 of the TAGS extra must be kept.
        assertEquals(new JSONArray().put("intro").put("v2").toString(), sent.getJSONArray("tags").toString());
        assertEquals(1, sent.getInt("num_attachments"));
        assertTrue(SdkHarness.showsScreen(backend.uploads().get(0).bytes, appScreen));
    }
}
