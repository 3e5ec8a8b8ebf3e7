/*
 * Starts a session under ENDED_KEY and checks that the SDK shows DisableAppDialog with "1.0 (1)"
 * in its body, and that the dialog's positive button kills the process.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.widget.TextView;

import com.norvavo.android.dialog.DisableAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

import stubs.feedback.FeedbackBackend;

/** An application the server no longer runs: the disable dialog, which closes the app. */
@RunWith(RobolectricTestRunner.class)
public class SdkDisabledAppTest {

    @Test
    public void inactiveApplicationShowsTheDisableDialog() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity screen = SdkHarness.launchApp();
        // startNewSession still returns true for an inactive application; the refusal arrives
        // later as the dialog.
        assertTrue(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration(SdkHarness.ENDED_KEY)));

        DisableAppDialog disabled = waitForDialog(DisableAppDialog.class);
        // Only the identify call is made, because its APPLICATION_INACTIVE answer ends the start
        // before any login.
        assertEquals(Collections.singletonList("POST /device/identify APPLICATION_INACTIVE"), backend.calls());
        assertEquals(screen.getString(R.string.applause_disabled_build_body, "1.0 (1)"),
                ((TextView) disabled.findViewById(R.id.applause_generic_dialog_body)).getText().toString());
        tap(disabled, R.id.applause_generic_dialog_positive_btn);
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
