/*
 * Checks that a start against a server with nothing listening still stores one session row and at
 * least one log packet in the SDK's SQLite database, and that no thread throws along the way. The
 * test starts the SDK with a plain configuration and waits on its executor until the injector is
 * ready. It then logs one line and alternates main-looper idling with database-executor drains
 * before reading the database file directly.
 */
package com.norvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.ApplauseThreadFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * Returns once a countdown queued now on the database executor has run, and fails if that
     * takes over ten seconds.
     */
    private static void drainDatabase() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DatabaseExecutor.DEFAULT.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Counts the rows of a table; the name is joined into the SQL text, so it must be a fixed
     * table name.
     */
    private static int count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void startNewSessionStoresSessionAndPacketBeforeAnyLogin() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Collects exceptions from any thread that has no handler of its own; they are checked at
        // the end, so a background crash fails the test instead of passing unseen.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        Application app = RuntimeEnvironment.getApplication();
        int unusedPort;
        // Binding port 0 picks a free loopback port, and closing the socket at once leaves nothing
        // listening there, so the SDK has no server to log in to.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            unusedPort = probe.getLocalPort();
        }
        Configuration configuration = new Configuration.Builder(app)
                .withAPIKey("0123456789abcdef0123456789abcdef")
                .build();
        configuration.serverURL = "http://127.0.0.1:" + unusedPort;

        assertTrue(Applause.startNewSession(app, configuration));
        // Waiting up to twenty seconds on an empty task gives the start work queued on this
        // executor time to run before the injector is checked.
        ApplauseThreadFactory.applauseExecutor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        assertTrue(DaggerInjector.isReady());

        Log.i("SdkStartTest", "logged before any login");
        // Twenty rounds of idle, drain and a 50 ms sleep, at least a second in all, let the work
        // passed between the main thread and the database executor finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drainDatabase();
            Thread.sleep(50);
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("sdk.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(1, count(db, "SESSIONS"));
            assertTrue(count(db, "PACKETS") >= 1);
        } finally {
            db.close();
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }
}
