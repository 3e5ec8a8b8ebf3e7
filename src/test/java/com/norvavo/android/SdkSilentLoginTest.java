package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvavo.android.model.SessionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * The next start after a login: the stored tester logs in without a dialog, the one test cycle
 * is taken at once, and the tutorial, already seen, does not show again.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkSilentLoginTest {

    @Test
    public void storedTesterLogsInSilentlyAndTheOnlyTestCycleIsTaken() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedByEarlierStart("bo@testers.example", "bo-pass-2");
        SdkHarness.launchApp();
        SdkHarness.startFromApp();

        waitFor("the login", () -> !backend.sessions().isEmpty());
        SdkHarness.settle();
        FeedbackBackend.Session session = backend.sessions().get(0);
        assertEquals("bo@testers.example", session.email);
        SessionModel stored = SdkHarness.storedSession();
        assertEquals(session.key, stored.getKey());
        assertEquals(4101, stored.getTestCycleId());
        assertEquals("Smoke 1.0", stored.getTestCycleName());
        assertNull(shownDialog(View.class));
        assertTrue(SdkHarness.reportNotificationShown());
        assertTrue(SdkHarness.shakeListening());
    }
}
