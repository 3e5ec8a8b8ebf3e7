/*
 * Checks that log calls made after a silent login arrive at the stub backend with their level and
 * tag, and that an error logged with a throwable carries its stack trace. The test seeds a stored
 * tester, so the app's own start logs in without a dialog. It then logs once through each SDK Log
 * method and once through AppLogger, forces an upload, and waits only on that upload's entry
 * before checking the others.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.receivedLog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norralor.Record.util.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * The app's own start (AppLogger in mode 3, permission FULL, server level VERBOSE): each call of the
 * SDK's Log and of AppLogger is stored and sent to device/messages with its level.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLogsTest {

    @Test
    public void logsReachDeviceMessagesWithTheirLevels() throws Exception {
        // The backend runs before the app launches so the app's start can reach it, and every
        // lookup below searches the session that loggedIn returns.
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedByEarlierStart("bo@testers.example", "bo-pass-2");
        SdkHarness.launchApp();
        SdkHarness.startFromApp();
        FeedbackBackend.Session session = SdkHarness.loggedIn(backend);

        Log.d("Player", "buffer refilled");
        Log.i("Player", "playback started");
        Log.w("Player", "frame dropped");
        Log.e("Player", "decoder failed", new IllegalStateException("codec released"));
        Log.v("Player", "position 1200 ms");
        Log.wtf("Player", "surface lost");
        AppLogger.log("upload", "answer 3 sent");
        // The test waits only for this entry, so it relies on every earlier entry having reached
        // the backend by the time this one has.
        SdkHarness.logHeavyEnoughToUpload();

        waitFor("the packet", () -> receivedLog(session, SdkHarness.HEAVY_LOG) != null);
        // Log.d here and Log.v below are both expected as VERBOSE, and Log.wtf as FATAL.
        assertEquals("VERBOSE", receivedLog(session, "buffer refilled").getString("level"));
        assertEquals("INFO", receivedLog(session, "playback started").getString("level"));
        assertEquals("WARNING", receivedLog(session, "frame dropped").getString("level"));
        assertEquals("ERROR", receivedLog(session, "decoder failed").getString("level"));
        // The throwable given to Log.e travels under debug_info.stacktrace, and the check looks
        // for its class name and message together.
        assertTrue(receivedLog(session, "decoder failed").getJSONObject("debug_info").getString("stacktrace")
                .contains("IllegalStateException: codec released"));
        assertEquals("VERBOSE", receivedLog(session, "position 1200 ms").getString("level"));
        assertEquals("FATAL", receivedLog(session, "surface lost").getString("level"));
        assertEquals("Player", receivedLog(session, "surface lost").getString("tag"));
        assertEquals("INFO", receivedLog(session, "answer 3 sent").getString("level"));
        assertEquals("upload", receivedLog(session, "answer 3 sent").getString("tag"));
    }
}
