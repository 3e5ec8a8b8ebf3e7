/*
 * Checks that a start with the kiosk key ends at the disable dialog after the identify call alone,
 * with no report notification and no shake listener.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvavo.android.dialog.DisableAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.feedback.FeedbackBackend;

/** An application with permission NONE: the disable dialog, no login, nothing to report with. */
@RunWith(RobolectricTestRunner.class)
public class SdkPermissionNoneTest {

    @Test
    public void permissionNoneShowsTheDisableDialog() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.launchApp();
        assertTrue(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration(SdkHarness.KIOSK_KEY)));

        waitForDialog(DisableAppDialog.class);
        // Settling after the dialog appears lets any late login or reporting setup run, so the
        // checks below see the final state.
        SdkHarness.settle();
        assertEquals(Collections.singletonList("POST /device/identify OK"), backend.calls());
        assertFalse(SdkHarness.reportNotificationShown());
        assertFalse(SdkHarness.shakeListening());
    }
}
