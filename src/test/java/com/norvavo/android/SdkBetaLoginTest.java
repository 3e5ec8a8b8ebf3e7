/*
 * Starts a session with the BETA application key while a second app screen is on top, then checks
 * the login dialog. The dialog must attach to that top screen and offer only the e-mail field.
 * Logging in with the e-mail alone must create a backend session carrying that e-mail and key, and
 * the app must store that session's key.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.type;
import static com.norvavo.android.SdkHarness.waitFor;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;

import com.norralor.Record.AppHost;
import com.norvavo.android.dialog.BetaPasswordLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.feedback.FeedbackBackend;

/** A BETA application key: the e-mail-only login dialog, and a login with the e-mail alone. */
@RunWith(RobolectricTestRunner.class)
public class SdkBetaLoginTest {

    @Test
    public void betaKeyAsksForTheEmailOnly() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.launchApp();
        // A second screen is on top when the SDK starts: the login dialog shows over that one.
        Activity top = AppHost.launch();
        // startNewSession returns true when the configuration is accepted. The login dialog is
        // then awaited, not expected at once.
        assertTrue(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration(SdkHarness.BETA_KEY)));

        BetaPasswordLoginDialog login = waitForDialog(BetaPasswordLoginDialog.class);
        // The dialog's context wraps an activity, and the base context must be the screen launched
        // last.
        assertSame(top, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // For this key, the password field and the anonymous login button are both hidden.
        assertFalse(login.findViewById(R.id.applause_login_password_edit).isShown());
        assertFalse(login.findViewById(R.id.applause_login_btn_anon_login).isShown());
        type(login, R.id.applause_login_email_edit, "dee@testers.example");
        tap(login, R.id.applause_login_btn_login);

        // Done means no dialog is shown and the backend has recorded at least one session.
        waitFor("the login", () -> shownDialog(View.class) == null && !backend.sessions().isEmpty());
        FeedbackBackend.Session session = backend.sessions().get(0);
        assertEquals("dee@testers.example", session.email);
        assertEquals(SdkHarness.BETA_KEY, session.applicationKey);
        // The stored session key must match the one the server issued, so later requests use it.
        assertEquals(session.key, SdkHarness.storedSession().getKey());
    }
}
