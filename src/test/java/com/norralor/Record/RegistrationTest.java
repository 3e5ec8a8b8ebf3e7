/*
 * Drives the registration screen that opens when a candidate without a password logs in, checking
 * the live rule colours, the terms dialog and the rejection messages against the interview
 * backend. Each test starts from openRegistration, which opens the login and keeps the
 * registration fields. typeAndCreate fills both fields, presses Create and runs the posted work,
 * so a dialog or message is in place before the next assertion. ruleColours reads the colour spans
 * on the rule text, and the backend's record of received requests shows whether a registration was
 * sent.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.interview.InterviewBackend;

/** Issue 5, job 4: registration of a candidate with no password yet, against the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Colour the rule text shows for a rule the typed password already meets, compared against
     * span colours read by ruleColours.
     */
    private static final int MET = Color.parseColor("#27AE60");
    private static final int UNMET = Color.parseColor("#999999");

    private InterviewBackend backend;
    private AuthActivity auth;
    private EditText password;
    private EditText confirmation;
    private Button create;
    private TextView rules;

    @Before
    public void openRegistration() throws Exception {
        // Kept so that tests can check which requests reached the backend and what it stored.
        backend = InterviewFlow.backend();
        auth = InterviewFlow.openLogin("BOBMAR08");
        // Fails early if this login code leads anywhere but the registration form, since every
        // test below needs its fields.
        assertTrue(auth.findViewById(R.id.registration_view).isShown());
        password = auth.findViewById(R.id.regPasswordField);
        confirmation = auth.findViewById(R.id.regConfirmationField);
        create = auth.findViewById(R.id.regCreateAccount);
        rules = auth.findViewById(R.id.regPasswordTitle);
    }

    /** The colours of the length, number, special-character and capital rules in the shown rule text. */
    private Integer[] ruleColours() {
        // For each rule, finds the first place its text occurs and reads the foreground spans
        // covering that range. The last span returned gives the colour, so a later span laid over
        // an earlier one decides. If a rule has no span at all, the index is -1 and the test
        // errors.
        Spanned text = (Spanned) rules.getText();
        // The length rule is formatted with "8", so the expected text must match the app's minimum
        // length exactly or indexOf finds nothing.
        String[] names = {auth.getString(R.string.auth_pass_rule_length, "8"), auth.getString(R.string.auth_pass_rule_number),
                auth.getString(R.string.auth_pass_rule_special), auth.getString(R.string.auth_pass_rule_capital)};
        Integer[] colours = new Integer[names.length];
        for (int i = 0; i < names.length; i++) {
            int at = text.toString().indexOf(names[i]);
            ForegroundColorSpan[] spans = text.getSpans(at, at + names[i].length(), ForegroundColorSpan.class);
            colours[i] = spans[spans.length - 1].getForegroundColor();
        }
        return colours;
    }

    private void typeAndCreate(String pw, String again) {
        password.setText(pw);
        confirmation.setText(again);
        create.performClick();
        // Runs the main looper's posted work, so the terms dialog or a rule message exists before
        // the caller checks for it.
        shadowOf(auth.getMainLooper()).idle();
    }

    @Test
    public void rulesShowAsTypedAndAgreeingToTheTermsRegisters() throws Exception {
        // "harbour" has only 7 characters, no digit, no special character and no capital, so all
        // four rules stay unmet.
        password.setText("harbour");
        assertEquals(Arrays.asList(UNMET, UNMET, UNMET, UNMET), Arrays.asList(ruleColours()));
        // "Harbour9" reaches 8 characters and has a digit and a capital, but no special character.
        // The confirmation field stays disabled until all four rules are met.
        password.setText("Harbour9");
        assertEquals(Arrays.asList(MET, MET, UNMET, MET), Arrays.asList(ruleColours()));
        assertFalse(confirmation.isEnabled());
        password.setText("Harbour#9");
        assertEquals(Arrays.asList(MET, MET, MET, MET), Arrays.asList(ruleColours()));
        assertTrue(confirmation.isEnabled());

        typeAndCreate("Harbour#9", "Harbour#9");
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals(auth.getString(R.string.terms_title), shadowOf(terms).getTitle().toString());
        // Declining the terms must leave the form in place and send nothing, so the second Create
        // press starts the flow from the beginning.
        terms.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(auth.getMainLooper()).idle();
        assertEquals(View.VISIBLE, create.getVisibility());
        assertTrue(backend.received("POST", "/registrations").isEmpty());

        create.performClick();
        shadowOf(auth.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting posts the registration on another thread, so the test polls until the next
        // screen has been started.
        assertTrue(InterviewFlow.await(() -> shadowOf(auth).peekNextStartedActivity() != null));

        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Harbour#9", backend.candidate("bob.marsh@example.com").password());
        // The request must carry the API key the backend expects, which shows the registration
        // used the configured key.
        assertEquals("nw-5c1e9a7b", backend.received("POST", "/registrations").get(0).apiKey);
    }

    @Test
    public void termsWithPercentAndHashSignsReachTheDialogWhole() throws Exception {
        // as the settings reply would carry them; a WebView reads data that is not base64 as
        // URL-encoded, where "%" and "#" break the page
        String terms = "<p>100% of your answers are kept for 12 months (see #4).</p>";
        // Set before Create, because the terms dialog builds its WebView page from this value when
        // it opens.
        auth.appState.terms = terms;
        typeAndCreate("Harbour#9", "Harbour#9");
        WebView page = UploadFlow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0);
        ShadowWebView.LoadData shown = shadowOf(page).getLastLoadData();
        assertEquals("base64", shown.encoding);
        // Only the end is compared, which allows the app to put markup before the terms. Base64
        // decoding shows "%" and "#" arrived unchanged.
        assertTrue(new String(Base64.decode(shown.data, Base64.DEFAULT), StandardCharsets.UTF_8).endsWith(terms));
    }

    @Test
    public void passwordBreakingARuleShowsItsMessageAndIsNotSent() throws Exception {
        TextView message = auth.findViewById(R.id.regNotComplyRulesMsg);

        // "Harbour #9" meets all four rules except that it contains a space. Each rejection
        // message is the rule's string followed by one space, and each call replaces the previous
        // message.
        typeAndCreate("Harbour #9", "Harbour #9");
        assertEquals(auth.getString(R.string.auth_pass_spaces) + " ", message.getText().toString());
        typeAndCreate("Harbour#9", "Harbour#8");
        assertEquals(auth.getString(R.string.auth_pass_not_match) + " ", message.getText().toString());
        // "H#9" plus 262 letters makes 265 characters, which triggers the 264-character message.
        // The password keeps a capital, a digit and a special character, so only its length is
        // rejected.
        char[] longer = new char[262];
        Arrays.fill(longer, 'a');
        String tooLong = "H#9" + new String(longer);
        typeAndCreate(tooLong, tooLong);
        assertEquals(auth.getString(R.string.auth_pass_264_characters) + " ", message.getText().toString());

        // No terms dialog appeared for any of the three passwords, so each rejection stops before
        // the dialog and before any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.received("POST", "/registrations").isEmpty());
    }
}
