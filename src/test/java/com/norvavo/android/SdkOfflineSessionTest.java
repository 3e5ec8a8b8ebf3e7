package com.norvavo.android;

import static com.norvavo.android.SdkHarness.receivedLog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvavo.android.inject.DaggerInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * A session an earlier start kept while offline is logged in after the next login, and its packet
 * is sent under its own session key; the test cycle chosen at this login is the current session's
 * alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkOfflineSessionTest {

    @Test
    public void offlineSessionIsLoggedInAndSentAfterTheNextLogin() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedOfflineSession("Offline", "answer 4 saved offline");
        SdkHarness.storedByEarlierStart("bo@testers.example", "bo-pass-2");
        SdkHarness.launchApp();
        SdkHarness.startFromApp();
        FeedbackBackend.Session current = SdkHarness.loggedIn(backend);

        waitFor("the offline session's login", () -> backend.sessions().size() == 2);
        FeedbackBackend.Session offline = backend.sessions().get(1);
        assertEquals("bo@testers.example", offline.email);
        assertTrue(DaggerInjector.get().getDbInterface().getLocalSessions().isEmpty());
        SdkHarness.logHeavyEnoughToUpload();

        waitFor("the offline packet", () -> receivedLog(offline, "answer 4 saved offline") != null);
        assertNull(receivedLog(current, "answer 4 saved offline"));
        assertEquals(4101, SdkHarness.storedSession().getTestCycleId());
        assertEquals(-1, offline.testCycleId());
    }
}
