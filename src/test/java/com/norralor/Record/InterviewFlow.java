package com.norralor.Record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowToast;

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
