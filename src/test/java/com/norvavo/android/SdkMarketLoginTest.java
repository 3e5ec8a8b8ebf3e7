/*
 * Checks that a session started in market mode logs in under a fixed anonymous email with
 * MARKET_MODE. It also checks that the returned key becomes the stored session's key, that the
 * backend sees exactly one call and that no view dialog is left showing.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvavo.android.config.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.feedback.FeedbackBackend;

/** Market mode: the anonymous login, with no identify and no dialog. */
@RunWith(RobolectricTestRunner.class)
public class SdkMarketLoginTest {

    @Test
    public void marketModeLogsInAnonymously() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.launchApp();
        Configuration configuration = SdkHarness.configuration(SdkHarness.RECORD_KEY);
        configuration.mode = Applause.Mode.MARKET;
        assertTrue(Applause.startNewSession(SdkHarness.app(), configuration));

        waitFor("the login", () -> !backend.sessions().isEmpty());
        // Settling after the first session appears lets any follow-up work run, so a late identify
        // call or a dialog would fail the single-call and null-dialog checks below.
        SdkHarness.settle();
        FeedbackBackend.Session session = backend.sessions().get(0);
        assertEquals("anonymous@login.example", session.email);
        assertEquals("MARKET_MODE", session.mode);
        assertEquals(session.key, SdkHarness.storedSession().getKey());
        assertEquals(Collections.singletonList("POST /device/login OK"), backend.calls());
        assertNull(shownDialog(View.class));
    }
}
