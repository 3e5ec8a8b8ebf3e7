/*
 * Exercises the code-entry screen against the interview backend, with InterviewFlow doing the
 * typing, clicking and waiting. A known code loads the company's settings into the session and
 * opens login. An unknown code gets a 404 and an error toast. An empty code is rejected before any
 * request is made.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.interview.InterviewSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.interview.InterviewBackend;

/** Issue 5, job 1: the interview code screen against the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InterviewCodeTest {

    private InterviewBackend backend;

    @Before
    public void startBackend() {
        backend = InterviewFlow.backend();
    }

    @Test
    public void knownCodeLoadsTheCompanySettingsAndOpensLogin() throws Exception {
        AuthActivity auth = InterviewFlow.openLogin("ANNLEE07");

        InterviewSession settings = auth.appState;
        assertEquals("Northwind Trading", settings.companyName);
        assertEquals("nw-5c1e9a7b", settings.apiKey);
        assertEquals(8, settings.minPasswordLength);
        assertEquals("true", settings.enableStrictPasswords);
        assertTrue(settings.terms.contains("hiring team of Northwind Trading"));
        // The colour from the settings is parsed into an int, which the login screen then uses as
        // its window background.
        assertEquals(Color.parseColor("#1F5F8B"), settings.color);

        assertEquals("Northwind Trading", ((TextView) auth.findViewById(R.id.company_logo_name)).getText().toString());
        assertEquals("ann.lee@example.com", ((EditText) auth.findViewById(R.id.edit_email)).getText().toString());
        assertEquals(settings.color, ((ColorDrawable) auth.getWindow().getDecorView().getBackground()).getColor());
        ImageView logo = auth.findViewById(R.id.company_logo_auth);
        // The logo is fetched separately from the settings, so the test waits for the image view
        // to get a drawable; a single GET of the logo URL shows it was fetched only once.
        assertTrue(InterviewFlow.await(() -> logo.getDrawable() != null));
        assertEquals(96, settings.logoBitmap.getWidth());
        assertEquals(1, backend.received("GET", "/media/northwind-logo.png").size());
    }

    @Test
    public void unknownCodeShowsTheCodeError() throws Exception {
        CodeCheckActivity screen = InterviewFlow.enterCode("NOSUCH00");

        assertEquals(screen.getString(R.string.interview_code_check_error), InterviewFlow.toast());
        // No started activity confirms the screen stays on code entry after the error.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(404, backend.received("GET", "/interview-codes/NOSUCH00").get(0).status);
    }

    @Test
    public void emptyCodeShowsTheEmptyMessage() throws Exception {
        CodeCheckActivity screen = InterviewFlow.enterCode("");

        assertEquals(screen.getString(R.string.interview_code_empty_error), InterviewFlow.toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // An empty request log shows the empty code is caught on the device without contacting the
        // server.
        assertTrue(backend.received().isEmpty());
    }
}
