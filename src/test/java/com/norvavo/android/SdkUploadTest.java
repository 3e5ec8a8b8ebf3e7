package com.norvavo.android;

import static com.norvavo.android.SdkHarness.receivedLog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.feedback.FeedbackBackend;

/**
 * Upload rules: a packet waits until its weight says it goes; a packet the server refuses is kept
 * and sent again with the next upload; an accepted one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUploadTest {

    @Test
    public void packetsGoByWeightAndStayUntilAccepted() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.storedByEarlierStart("bo@testers.example", "bo-pass-2");
        SdkHarness.launchApp();
        SdkHarness.startFromApp();
        FeedbackBackend.Session session = SdkHarness.loggedIn(backend);

        Log.i("Upload", "answer 1 saved");
        SdkHarness.settle();
        assertNull(receivedLog(session, "answer 1 saved"));
        // These are the packet ids stored at this point. After the refusal they must all still be
        // present, and after the accepted upload the first of them must be gone.
        List<String> packets = SdkHarness.stored("PACKETS", "packet_id");

        backend.refusePackets(true);
        SdkHarness.logHeavyEnoughToUpload();
        waitFor("the refusal", () -> backend.calls().contains("POST /device/messages INTERNAL_ERROR"));
        SdkHarness.settle();
        assertTrue(SdkHarness.stored("PACKETS", "packet_id").containsAll(packets));
        assertTrue(SdkHarness.stored("LOGS", "message").contains("answer 1 saved"));

        backend.refusePackets(false);
        Log.i("Upload", "answer 2 saved");
        SdkHarness.logHeavyEnoughToUpload();
        waitFor("the packets", () -> receivedLog(session, "answer 2 saved") != null);
        SdkHarness.settle();
        // A refused packet is answered before the backend stores anything, and a repeated packet
        // id is stored only once. So a count of one means the line arrived in exactly one accepted
        // packet.
        assertEquals(1, SdkHarness.received(session, "LOG").stream()
                .filter(log -> "answer 1 saved".equals(log.optString("message"))).count());
        assertFalse(SdkHarness.stored("PACKETS", "packet_id").contains(packets.get(0)));
        assertFalse(SdkHarness.stored("LOGS", "message").contains("answer 1 saved"));
    }
}
