package com.norvavo.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norralor.Record.AppHost;
import com.norralor.Record.util.AppLogger;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.util.ApplauseThreadFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.feedback.FeedbackBackend;

/**
 * Shared by the SDK's tests: the backend stand-in, the SDK's start as the app makes it, waiting for
 * the SDK's threads, and what the SDK shows and stores. The SDK keeps static state, so each test
 * class (a JVM of its own) starts it once.
 */
public final class SdkHarness {

    /** Application keys in stubs/server/feedback-data.json. The app's own (AppLogger) is RECORD_KEY. */
    public static final String RECORD_KEY = "YOUR_APPLAUSE_API_KEY";
    /** Knows tester cy for quick login, who has two test cycles; uploads through api/v2. */
    public static final String LAB_KEY = "5f3c9a1e7b2d4c6e8a0b1d3f5e7c9a2b";
    /** A V1 key of the BETA profile on an own (on-premise) server: e-mail-only login. */
    public static final String BETA_KEY = "1g7d41c0a9e2b64f18g1g2g4d960690";
    /** An application that is no longer active. */
    public static final String ENDED_KEY = "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5";
    /** An application whose permission is DONT_LOG (Market and QA, anonymous login allowed). */
    public static final String STORE_KEY = "3e7a1c9b5d2f4a6c8e0b2d4f6a8c0e1b";
    /** An application whose permission is NONE. */
    public static final String KIOSK_KEY = "d5c4b3a2f1e0d9c8b7a6f5e4d3c2b1a0";

    /** How long a step of the SDK (a server call and its effect on screen) may take. */
    public static final long STEP_MS = 20000;

    private SdkHarness() {
    }

    /** Starts the backend stand-in and points the SDK's server URL setting at it. */
    public static FeedbackBackend startBackend() throws IOException {
        FeedbackBackend backend = FeedbackBackend.start();
        System.setProperty(FeedbackBackend.SERVER_URL_PROPERTY, backend.url());
        return backend;
    }

    /**
     * Launches the app's first screen, over which the SDK shows its dialogs and toasts. The device
     * has an accelerometer, which the SDK's shake detection listens to.
     */
    public static Activity launchApp() throws ClassNotFoundException {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return AppHost.launch();
    }

    /** Starts the SDK the way the app does: its logger in mode 3. */
    public static void startFromApp() {
        AppLogger.configure("HH:mm:ss", 3);
    }

    /** A configuration built the way the app builds it (AppLogger), for another application key. */
    public static Configuration configuration(String apiKey) {
        return new Configuration.Builder(RuntimeEnvironment.getApplication())
                .withAPIKey(apiKey)
                .withUTestEnabled(true)
                .build();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SensorManager sensorManager() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Idles the main looper until the condition holds; fails the test when it never does. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out waiting for " + what, AppHost.waitFor(condition, STEP_MS));
    }

    /**
     * Lets the SDK finish what it has queued: its start-up, database and network executors, then
     * the main looper, a few rounds so work queued by work gets done too.
     */
    public static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            ApplauseThreadFactory.applauseExecutor.submit(() -> { }).get(STEP_MS, TimeUnit.MILLISECONDS);
            CountDownLatch database = new CountDownLatch(1);
            DatabaseExecutor.DEFAULT.execute(database::countDown);
            assertTrue(database.await(STEP_MS, TimeUnit.MILLISECONDS));
            CountDownLatch network = new CountDownLatch(1);
            NetworkExecutor.DEFAULT.execute(network::countDown);
            assertTrue(network.await(STEP_MS, TimeUnit.MILLISECONDS));
            AppHost.waitFor(() -> false, 100);
        }
    }

    /** The SDK dialog of this type now on screen, or null. */
    public static <T extends View> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                T found = find(dialog.getWindow().getDecorView(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until an SDK dialog of this type is on screen and returns it. */
    public static <T extends View> T waitForDialog(Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> shownDialog(type) != null);
        return shownDialog(type);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into a field as a user would. */
    public static void type(View root, int fieldId, String text) {
        EditText field = root.findViewById(fieldId);
        field.requestFocus();
        field.setText(text);
    }

    /** Taps a shown, enabled view. */
    public static void tap(View root, int viewId) {
        View view = root.findViewById(viewId);
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What an earlier start left in the SDK's preferences: a tester who logged in, and the tutorial
     * seen.
     */
    public static void storedByEarlierStart(String email, String password) {
        PreferencesStore store = preferences();
        store.putUsernameAndPasswordImpl(email, password);
        store.putSeenTutorial(true);
    }

    /** The SDK's preferences (stored tester, tutorial seen), read and written as the SDK does. */
    public static PreferencesStore preferences() {
        return new PreferencesStore(app(), null, null);
    }

    /** The SDK's ongoing "report" notification is posted. */
    public static boolean reportNotificationShown() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        String text = app().getString(R.string.applause_notification_report_text);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** Something listens to the accelerometer: the SDK's shake detection is on. */
    public static boolean shakeListening() {
        return !shadowOf(sensorManager()).getListeners().isEmpty();
    }

    /** The SDK's current session as stored in its database (key, test cycle). */
    public static SessionModel storedSession() {
        return DaggerInjector.get().getDbInterface().getCurrentSession();
    }
}
