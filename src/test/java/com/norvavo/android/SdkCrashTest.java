package com.norvavo.android;

import static com.norvavo.android.SdkHarness.receivedLog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvavo.android.inject.DaggerInjector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.feedback.FeedbackBackend;

/**
 * Crashes: one uncaught on a thread of its own, one reported through the SDK's exception
 * interface. Both are stored as crashes with their stack traces and sent in a packet; the uncaught
 * one is passed on to the handler that was in place before the SDK's.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCrashTest {

    @Test
    public void crashesAreStoredAndSent() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedByEarlierStart("bo@testers.example", "bo-pass-2");
        SdkHarness.launchApp();
        // In place of the app's handler, which ends the process: the SDK's handler chains to this one
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        SdkHarness.startFromApp();
        FeedbackBackend.Session session = SdkHarness.loggedIn(backend);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("camera released");
        });
        worker.start();
        worker.join();
        DaggerInjector.getExceptionInterface().reportCrash(new UnsupportedOperationException("codec missing"));
        SdkHarness.settle();
        assertEquals(2, SdkHarness.stored("ISSUES", "debug_info").size());
        assertEquals(1, passedOn.size());
        SdkHarness.logHeavyEnoughToUpload();

        waitFor("the packet", () -> receivedLog(session, SdkHarness.HEAVY_LOG) != null);
        List<JSONObject> crashes = SdkHarness.received(session, "ISSUE");
        assertEquals(2, crashes.size());
        assertEquals("CRASH", crashes.get(0).getString("type"));
        assertEquals("java.lang.IllegalStateException -> camera released", crashes.get(0).getString("message"));
        assertTrue(crashes.get(0).getJSONObject("debug_info").getString("stacktrace").contains("SdkCrashTest"));
        assertEquals("CRASH", crashes.get(1).getString("type"));
        assertEquals("java.lang.UnsupportedOperationException -> codec missing", crashes.get(1).getString("message"));
        assertTrue(crashes.get(1).getJSONObject("debug_info").getString("stacktrace")
                .contains("UnsupportedOperationException: codec missing"));
    }
}
