/*
 * Signs in with credentials stored by an earlier start and opens a lab-key session, then logs one
 * line each at verbose, debug and info. Only the info line must reach the local LOGS table. It
 * must also be the only one of the three in the packet the backend receives once a heavy log
 * causes an upload.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.receivedLog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/** An application whose server level is INFO: verbose and debug logs are not kept, info is sent. */
@RunWith(RobolectricTestRunner.class)
public class SdkLogLevelTest {

    @Test
    public void logsBelowTheServersLevelAreNotKept() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedByEarlierStart("ana@testers.example", "ana-pass-1");
        SdkHarness.launchApp();
        assertTrue(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration(SdkHarness.LAB_KEY)));
        // The backend-side session returned here is what the receivedLog lookups below search.
        FeedbackBackend.Session session = SdkHarness.loggedIn(backend);

        // With no import of android.util.Log, this Log resolves to the com.norvavo.android class
        // in the same package.
        Log.v("Lab", "position 1200 ms");
        Log.d("Lab", "buffer refilled");
        Log.i("Lab", "playback started");
        SdkHarness.settle();
        assertTrue(SdkHarness.stored("LOGS", "message").contains("playback started"));
        assertFalse(SdkHarness.stored("LOGS", "message").contains("position 1200 ms"));
        assertFalse(SdkHarness.stored("LOGS", "message").contains("buffer refilled"));
        SdkHarness.logHeavyEnoughToUpload();

        // Waiting for the heavy log first ensures the packet has arrived, so the null checks below
        // cannot pass merely because nothing was sent yet.
        waitFor("the packet", () -> receivedLog(session, SdkHarness.HEAVY_LOG) != null);
        assertNotNull(receivedLog(session, "playback started"));
        assertNull(receivedLog(session, "position 1200 ms"));
        assertNull(receivedLog(session, "buffer refilled"));
    }
}
