/*
 * Logs in against the InterviewBackend and checks four paths: a right password, wrong passwords
 * counting down to a lock, a candidate already suspended, and the forgotten-password request. Each
 * test starts a fresh backend in startBackend and opens the login screen through
 * InterviewFlow.openLogin with an interview code; what the app sent is read back from the
 * backend's recorded requests, candidates and resets. The first test also reads credentials.json
 * from the app's private json_data directory and decrypts its fields with AesCrypto, keyed by the
 * interview code and the key the login request carried.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norralor.Record.config.ApiRequest;
import com.norralor.Record.util.AesCrypto;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.interview.InterviewBackend;

/** Issue 5, jobs 2 and 3: login and forgotten password against the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private InterviewBackend backend;

    @Before
    public void startBackend() {
        // A fresh backend per test keeps attempt counts and locks from one test out of the next.
        backend = InterviewFlow.backend();
    }

    @Test
    public void rightPasswordOpensDetailsAndStoresEncryptedCredentials() throws Exception {
        AuthActivity auth = InterviewFlow.openLogin("ANNLEE07");
        InterviewFlow.submitPassword(auth, "Harbour#42");

        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(InterviewDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The first login request recorded by the backend.
        InterviewBackend.Request login = backend.received("POST", "/sessions").get(0);
        // The login is sent with the app's own key; afterwards the static ApiRequest.apiKey holds
        // the candidate key the login returned.
        assertEquals("nw-5c1e9a7b", login.apiKey);
        assertEquals("ann.lee@example.com", login.form.get("email"));
        assertTrue(ApiRequest.apiKey.startsWith("cand-7-"));

        File file = new File(auth.getDir("json_data", Context.MODE_PRIVATE), "credentials.json");
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("ANNLEE07", stored.getString("interview_code"));
        // The stored password must not be the typed text, yet it must decrypt back to it with the
        // code and the app key.
        assertNotEquals("Harbour#42", stored.getString("password"));
        assertEquals("Harbour#42", AesCrypto.decrypt(stored.getString("password"), "ANNLEE07", "nw-5c1e9a7b"));
        assertEquals(ApiRequest.apiKey, AesCrypto.decrypt(stored.getString("api_key"), "ANNLEE07", "nw-5c1e9a7b"));
    }

    @Test
    public void wrongPasswordCountsDownToTheLock() throws Exception {
        AuthActivity auth = InterviewFlow.openLogin("ANNLEE07");
        TextView attempts = auth.findViewById(R.id.login_attempts_msg);
        // A fresh candidate starts with three attempts.
        assertEquals(auth.getString(R.string.auth_locking_msg, "3"), attempts.getText().toString());

        // Two wrong passwords count 3 down to 2, then 1; each is different from the right one, and
        // the screen's count must match the backend's.
        for (int left = 2; left >= 1; left--) {
            InterviewFlow.submitPassword(auth, "Harbour#" + left);
            assertEquals(auth.getString(R.string.authentication_error), InterviewFlow.toast());
            assertEquals(auth.getString(R.string.auth_error_locking_msg, String.valueOf(left)), attempts.getText().toString());
            assertEquals(left, backend.candidate("ann.lee@example.com").remainingAttempts());
        }

        // The third wrong password uses up the last attempt and locks the candidate.
        InterviewFlow.submitPassword(auth, "Harbour#0");
        // Only the start is compared, as the lock message goes on after its first part.
        assertTrue(attempts.getText().toString().startsWith(auth.getString(R.string.auth_error_suspended_1)));
        assertFalse(auth.findViewById(R.id.edit_password).isEnabled());
        assertFalse(auth.findViewById(R.id.button_continue).isEnabled());
        // Once locked there is no way forward from this screen, so the forgotten-password link is
        // hidden too.
        assertEquals(View.GONE, auth.findViewById(R.id.forgot_password_btn).getVisibility());
        assertTrue(backend.candidate("ann.lee@example.com").locked());
    }

    @Test
    public void suspendedCandidateSeesTheSuspendedText() throws Exception {
        // This code belongs to a candidate the backend seeds as already suspended, so the text
        // shows without any attempt.
        AuthActivity auth = InterviewFlow.openLogin("CARLAD09");

        TextView attempts = auth.findViewById(R.id.login_attempts_msg);
        assertTrue(attempts.isShown());
        // The three parts of the suspended message are joined by single spaces.
        assertEquals(auth.getString(R.string.auth_error_suspended_1) + " " + auth.getString(R.string.auth_error_suspended_2)
                + " " + auth.getString(R.string.auth_error_suspended_3), attempts.getText().toString());
        assertFalse(auth.findViewById(R.id.button_continue).isEnabled());
    }

    @Test
    public void forgottenPasswordSendsTheEmailWithTheLanguage() throws Exception {
        AuthActivity auth = InterviewFlow.openLogin("ANNLEE07");
        // Switching to the forgotten-password mode hides the password field and shows its own
        // message.
        auth.findViewById(R.id.forgot_password_btn).performClick();
        TextView message = auth.findViewById(R.id.forgot_password_msg);
        assertEquals(auth.getString(R.string.authentication_forgot_msg), message.getText().toString());
        assertEquals(View.GONE, auth.findViewById(R.id.edit_password).getVisibility());

        // In this mode Continue sends the reset request instead of a login.
        auth.findViewById(R.id.button_continue).performClick();

        // The reply arrives in the background, so the message change is polled for.
        assertTrue(InterviewFlow.await(() -> message.getText().toString().equals(auth.getString(R.string.authentication_forgot_sent))));
        assertEquals(View.INVISIBLE, auth.findViewById(R.id.edit_email).getVisibility());
        InterviewBackend.Reset reset = backend.resets().get(0);
        assertEquals("ann.lee@example.com", reset.email);
        // No language was chosen on the way in, so the request carries en.
        assertEquals("en", reset.language);
    }
}
