/*
 * Starts a session under STORE_KEY, whose permission is DONT_LOG. It logs an error, a wtf and a
 * message heavy enough to trigger an upload, then checks that no log is stored and no packet is
 * sent.
 */
package com.norvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubs.feedback.FeedbackBackend;

/** An application whose permission is DONT_LOG: not even logs above its level are kept or sent. */
@RunWith(RobolectricTestRunner.class)
public class SdkDontLogTest {

    @Test
    public void dontLogKeepsNoLogs() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedByEarlierStart("ana@testers.example", "ana-pass-1");
        SdkHarness.launchApp();
        assertTrue(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration(SdkHarness.STORE_KEY)));
        SdkHarness.loggedIn(backend);

        Log.e("Store", "decoder failed");
        Log.wtf("Store", "surface lost");
        SdkHarness.logHeavyEnoughToUpload();
        SdkHarness.settle();

        assertEquals(Collections.emptyList(), SdkHarness.stored("LOGS", "message"));
        // Only identify and login reach FeedbackBackend: the heavy log, which would otherwise
        // trigger a packet upload, is dropped as well.
        assertEquals(Arrays.asList("POST /device/identify OK", "POST /device/login OK"), backend.calls());
    }
}
