package com.norralor.Record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norralor.Record.util.LocaleHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.interview.InterviewBackend;

/**
 * The candidate's first steps against the interview stand-in (stubs/interview/InterviewBackend):
 * start it and point the app at it, enter an interview code, log in. Each step runs through the
 * app's own screens and waits for the stand-in's reply.
 */
public final class InterviewFlow {

    /** How long a step waits for the stand-in's reply. */
    public static final long WAIT_MS = 10000;

    private InterviewFlow() {
    }

    /**
     * Starts the stand-in (or reloads its state from its data file) and sets record.api.url to it,
     * as the app reads it. Call before the first screen.
     */
    public static InterviewBackend backend() {
        System.setProperty("record.api.url", InterviewBackend.start());
        return InterviewBackend.get();
    }

    /** Idles the main looper until the condition holds; false if WAIT_MS passes first. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return AppHost.waitFor(condition, WAIT_MS);
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Types the code on the code screen and presses Continue, then waits until the screen either
     * started the next one or shows Continue again.
     */
    public static void enterCode(CodeCheckActivity screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edit_interview_code)).setText(code);
        screen.findViewById(R.id.button_continue).performClick();
        awaitReply(screen);
    }

    /** Launches the app's first screen (the code screen) and enters the code there. */
    public static CodeCheckActivity enterCode(String code) throws Exception {
        CodeCheckActivity screen = (CodeCheckActivity) AppHost.launch();
        enterCode(screen, code);
        return screen;
    }

    /**
     * Picks the language from the screen's language list (the localise menu), as a candidate does
     * before entering the code, and returns the screen restarted in it.
     */
    public static Activity chooseLanguage(Activity screen, String language) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.localize_item_menu);
        shadowOf(screen.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.language_table);
        int row = Arrays.asList(LocaleHelper.supportedLanguages).indexOf(language);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return AppHost.next(screen);
    }

    /** Enters a known code and returns the login screen it opens. */
    public static AuthActivity openLogin(String code) throws Exception {
        return (AuthActivity) AppHost.next(enterCode(code));
    }

    /** Types the password on the login screen, presses Continue and waits for the reply. */
    public static void submitPassword(AuthActivity auth, String password) throws InterruptedException {
        ((EditText) auth.findViewById(R.id.edit_password)).setText(password);
        auth.findViewById(R.id.button_continue).performClick();
        awaitReply(auth);
    }

    /**
     * Registers on the login screen of a candidate with no password yet: types the password twice,
     * presses Create, agrees to the terms and returns the screen the registration opens.
     */
    public static Activity register(AuthActivity auth, String password) throws Exception {
        ((EditText) auth.findViewById(R.id.regPasswordField)).setText(password);
        ((EditText) auth.findViewById(R.id.regConfirmationField)).setText(password);
        auth.findViewById(R.id.regCreateAccount).performClick();
        shadowOf(auth.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return AppHost.next(auth);
    }

    /** Enters the code, logs in with the password and returns the screen the login opens. */
    public static Activity logIn(String code, String password) throws Exception {
        AuthActivity auth = openLogin(code);
        submitPassword(auth, password);
        return AppHost.next(auth);
    }

    /** Waits until the screen started another one or shows its Continue button again. */
    private static void awaitReply(Activity screen) throws InterruptedException {
        View next = screen.findViewById(R.id.button_continue);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null || next.getVisibility() == View.VISIBLE);
    }
}
