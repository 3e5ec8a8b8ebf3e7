/*
 * Runs one Robolectric case per row of states(): each row names a seeded interview state and a
 * login, and the case opens the details screen and compares the practice button, the main button's
 * label and enabled flag, any text shown, and the screen each enabled button opens. The runner
 * calls states(), passes each row to the constructor in column order and names the case after the
 * first column. Presses happen after all checks of the untouched screen, main button first, then
 * practice.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collection;

/**
 * Issue 6, job 1: the details buttons follow the interview's state, for each candidate the
 * interview stand-in seeds in a state. A button that is shown and enabled is pressed: the screen it
 * opens is checked. Where the state shows a text (a notice, the state line, a dialog) it is checked.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterviewStateButtonsTest {

    /** state, code, password, practice button (null: not shown), main button label, main enabled, screen it opens, text shown */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> states() {
        // A null practice column means the button must be absent or hidden, false means shown but
        // disabled; a null screen appears only in rows whose main button is disabled, so it is
        // never read.
        return Arrays.asList(new Object[][]{
                {"fresh", "ANNLEE07", "Harbour#42", null, R.string.btn_get_started, true, PreparationActivity.class, null},
                {"practised", "DORAKI10", "Lantern#5", true, R.string.interview_details_btn_interview, true, PreparationActivity.class, null},
                {"started", "ELIMOS11", "Garden#12", true, R.string.btn_continue_interview, true, PreparationActivity.class, null},
                {"interrupted", "FINNOD12", "Copper#31", false, R.string.btn_get_started, false, null,
                        "Your interview was interrupted and cannot be continued. Please contact Northwind Trading at jobs@northwind.example"},
                {"recorded", "GINARO13", "Silver#64", null, R.string.btn_upload_interview, true, UploadActivity.class,
                        "Your answers are waiting to be uploaded"},
                {"completed", "HUGOTA14", "Marble#90", null, R.string.btn_review, true, PlayerActivity.class, "Interview complete"},
                {"closed", "IVYNGX15", "Willow#8", null, R.string.btn_get_started, false, null, "This interview is closed"},
                {"blacklisted", "JACKOA16", "Anchor#19", null, R.string.btn_get_started, true, PreparationActivity.class,
                        "This device cannot be used for the interview. Please use another device."},
        });
    }

    /**
     * Copied from one row of states(); the state column is not kept, since the runner uses it only
     * in the case name.
     */
    private final String code, password, shownText;
    private final Boolean practice;
    private final int mainLabel;
    private final boolean mainEnabled;
    private final Class<?> opens;

    public InterviewStateButtonsTest(String state, String code, String password, Boolean practice, int mainLabel,
                                     boolean mainEnabled, Class<?> opens, String shownText) {
        this.code = code;
        this.password = password;
        this.practice = practice;
        this.mainLabel = mainLabel;
        this.mainEnabled = mainEnabled;
        this.opens = opens;
        this.shownText = shownText;
    }

    @Test
    public void buttonsFollowTheState() throws Exception {
        // Called before the login as in the other tests; its returned backend is not needed here.
        InterviewFlow.backend();
        InterviewDetailsActivity details = RecordingFlow.openDetails(code, password);

        Button practiceButton = details.findViewById(R.id.button_practice);
        Button main = details.findViewById(R.id.button_interview);
        // A button counts as shown only when it exists and isShown(); with a null practice column
        // both sides are false when it is missing or hidden.
        assertEquals(practice != null, practiceButton != null && practiceButton.isShown());
        if (practice != null) {
            assertEquals(practice, practiceButton.isEnabled());
        }
        // The label is compared through the string resource, so the check follows whatever
        // language the screen uses.
        assertEquals(details.getString(mainLabel), main.getText().toString());
        assertEquals(mainEnabled, main.isEnabled());
        if (shownText != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A dialog, when one exists, is where the text is taken from; otherwise all visible
            // text under the window's decor view is searched, and contains lets longer text around
            // it pass.
            String shown = dialog != null ? shadowOf(dialog).getMessage().toString() : AppHost.visibleText(details.getWindow().getDecorView());
            assertTrue(shown, shown.contains(shownText));
        }

        if (mainEnabled) {
            main.performClick();
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(opens.getName(), next.getComponent().getClassName());
            // Only a Get started label starts a practice: the fresh and blacklisted rows expect
            // isPractice true, while the practised row, labelled interview_details_btn_interview,
            // expects false.
            assertEquals(mainLabel == R.string.btn_get_started, details.appState.session.isPractice());
            if (opens == PlayerActivity.class) {
                // The player is told which screen opened it through the activity extra.
                assertEquals("interview_details_activity", next.getStringExtra("activity"));
            }
        }
        // Identity against Boolean.TRUE works because the literal true in the row array is
        // autoboxed through Boolean.valueOf, which returns that same object.
        if (practice == Boolean.TRUE) {
            practiceButton.performClick();
            assertEquals(PreparationActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
            assertTrue(details.appState.session.isPractice());
        }
    }
}
