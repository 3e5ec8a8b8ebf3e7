/*
 * Runs the SDK against a stub feedback backend that is started and then closed before the app
 * launches, so the SDK cannot reach it. The test checks the toast naming the backend URL and the
 * test cycle dialog's empty view. After the dialog is closed, it checks that the report
 * notification and shake listening are active. Finally it checks that a log made afterwards lands
 * in the local sdk.db under a session whose key carries the local prefix.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.tap;
import static com.norvavo.android.SdkHarness.waitFor;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralor.Record.util.AppLogger;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.feedback.FeedbackBackend;

/**
 * The server cannot be reached: the SDK says so in a toast and goes on offline, keeping the app's
 * log in a local session.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkIdentifyFailedTest {

    @Test
    public void unreachableServerGivesAToastAndAnOfflineSession() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        // Closing the backend straight after starting it leaves its URL available for the expected
        // toast text, while nothing answers the SDK's requests.
        backend.close();
        Activity screen = SdkHarness.launchApp();
        SdkHarness.startFromApp();

        // The test cycle dialog still opens without a server; with no cycles to list, it is
        // expected to show its empty view, which is asserted below.
        TestCycleDialog noCycles = waitForDialog(TestCycleDialog.class);
        assertEquals(screen.getString(R.string.applause_toast_cant_identify, backend.url()),
                ShadowToast.getTextOfLatestToast());
        assertTrue(noCycles.findViewById(R.id.applause_test_cycle_dialog_empty).isShown());
        tap(noCycles, R.id.applause_test_cycle_dialog_close);
        // The notification and shake checks below run only once no TestCycleDialog is shown any
        // more.
        waitFor("the dialog to close", () -> shownDialog(TestCycleDialog.class) == null);
        assertTrue(SdkHarness.reportNotificationShown());
        assertTrue(SdkHarness.shakeListening());

        AppLogger.log("offline", "kept while offline");
        // Settling first gives the log write time to reach storage before the session key and the
        // database are read.
        SdkHarness.settle();
        assertTrue(SdkHarness.storedSession().getKey().startsWith(Session.SESSION_LOCAL_PREFIX));
        // The database is opened read-only, straight from disk rather than through the SDK, and is
        // closed in the finally block even if an assertion fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdkHarness.app().getDatabasePath("sdk.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor logs = db.rawQuery("SELECT message FROM LOGS WHERE message = ?",
                new String[]{"kept while offline"})) {
            // Exactly one matching row means the offline log was stored once, not dropped and not
            // duplicated.
            assertEquals(1, logs.getCount());
        } finally {
            db.close();
        }
    }
}
