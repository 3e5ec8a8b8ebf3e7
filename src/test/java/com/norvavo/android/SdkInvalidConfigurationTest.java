/*
 * Starts the stub backend and the app, then asks the SDK to start with an empty application key.
 * It checks the refusal four ways: the call returns false, the injector is not ready, the backend
 * has recorded no calls, and the refusal message appears under the APPLAUSE log tag.
 */
package com.norvavo.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvavo.android.inject.DaggerInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.feedback.FeedbackBackend;

/** A configuration without a valid application key: the SDK does not start and says so. */
@RunWith(RobolectricTestRunner.class)
public class SdkInvalidConfigurationTest {

    @Test
    public void emptyKeyDoesNotStart() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.launchApp();

        assertFalse(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration("")));
        // Settling lets any queued work run, so a late start would still show up in the checks
        // below.
        SdkHarness.settle();
        assertFalse(DaggerInjector.isReady());
        assertTrue(backend.calls().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("APPLAUSE").stream()
                .anyMatch(log -> log.msg.equals("SDK can't start. Configuration is not valid")));
    }
}
