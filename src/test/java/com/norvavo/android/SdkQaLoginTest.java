/*
 * Drives the password login dialog against the stub backend. After identify, a wrong password must
 * leave the same dialog open, showing the server's BAD_CREDENTIALS text, with no session created.
 * The right password then closes the dialog, stores the session key and the tester's name, and
 * opens the tutorial. Dismissing the tutorial marks it seen and turns on the report notification
 * and shake listening.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvavo.android.dialog.BetaPasswordLoginDialog;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.feedback.FeedbackBackend;

/**
 * The SDK started by the app (AppLogger mode 3) with no stored tester: identify, the password
 * login dialog, a wrong and then the right password, and what a login turns on.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkQaLoginTest {

    @Test
    public void passwordLoginShowsTheServersRefusalThenStoresTheSessionAndTurnsOnReporting() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        Activity screen = SdkHarness.launchApp();
        SdkHarness.startFromApp();

        PasswordLoginDialog login = waitForDialog(PasswordLoginDialog.class);
        // The instanceof check compiles only because the beta dialog is a subtype of this one, so
        // waiting for PasswordLoginDialog alone would also accept the beta variant.
        assertFalse(login instanceof BetaPasswordLoginDialog);
        assertTrue(backend.calls().contains("POST /device/identify OK"));

        type(login, R.id.applause_login_email_edit, "ana@testers.example");
        type(login, R.id.applause_login_password_edit, "not-her-password");
        tap(login, R.id.applause_login_btn_login);
        View errorBox = login.findViewById(R.id.applause_login_error_container);
        // The refusal appears inside the open dialog rather than as a new one, so the test waits
        // on the error box becoming visible.
        waitFor("the error box", errorBox::isShown);
        assertEquals(screen.getString(R.string.applause_login_error_BAD_CREDENTIALS),
                ((TextView) login.findViewById(R.id.applause_login_error_text)).getText().toString());
        assertTrue(backend.calls().contains("POST /device/login BAD_CREDENTIALS"));
        assertTrue(backend.sessions().isEmpty());

        // Only the password is retyped, so the email typed before must still be in its field for
        // the second attempt.
        type(login, R.id.applause_login_password_edit, "ana-pass-1");
        tap(login, R.id.applause_login_btn_login);
        TutorialDialog tutorial = waitForDialog(TutorialDialog.class);
        assertNull(shownDialog(PasswordLoginDialog.class));

        assertEquals(1, backend.sessions().size());
        FeedbackBackend.Session session = backend.sessions().get(0);
        assertEquals("ana@testers.example", session.email);
        assertEquals("QA_MODE", session.mode);
        assertEquals(session.key, SdkHarness.storedSession().getKey());
        // The username is saved some time after the login succeeds, so the test polls for it
        // rather than reading it once.
        waitFor("the tester stored for the next start",
                () -> "ana@testers.example".equals(SdkHarness.preferences().getUsername()));
        // The toast formats its string with the app's current version, here 1.0 (1).
        assertEquals(screen.getString(R.string.applause_toast_recommended_update, "1.0 (1)"),
                ShadowToast.getTextOfLatestToast());

        tap(tutorial, R.id.applause_tutorial_ok_btn);
        waitFor("the tutorial to close", () -> shownDialog(TutorialDialog.class) == null);
        assertTrue(SdkHarness.preferences().getSeenTutorial());
        assertTrue(SdkHarness.reportNotificationShown());
        assertTrue(SdkHarness.shakeListening());
    }
}
