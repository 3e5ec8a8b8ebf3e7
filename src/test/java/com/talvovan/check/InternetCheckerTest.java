/*
 * Checks that InternetChecker, on a connectivity broadcast, probes the URL in
 * ConnectivityCheckTask.CHECK_URL_PROPERTY and gives its listener one result. The result must be
 * true when the probe answers 204, and false when it answers 200 with a body. A local HttpServer
 * on a free port serves the probe with whatever status the test last set. The property is pointed
 * at that server before each test and cleared after it.
 */
package com.talvovan.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckerTest {

    private HttpServer server;
    /**
     * The field is volatile because the server's handler thread reads it while the test thread
     * writes it.
     */
    private volatile int status;
    private final List<Boolean> results = new ArrayList<>();
    private final InternetCheckListener listener = results::add;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress to
        // build the property's URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/generate_204", exchange -> {
            byte[] body = status == 204 ? new byte[0] : "portal".getBytes();
            // The probe answers with an explicit Content-Length, even for 204
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            // For 204 the length -1 tells HttpServer that no body follows. For 200 the length is
            // that of the "portal" bytes.
            exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ConnectivityCheckTask.CHECK_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/generate_204");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(ConnectivityCheckTask.CHECK_URL_PROPERTY);
    }

    private boolean checkAfterConnectivityChange() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // init and setListener run on every check, so each of the two checks in the test sets up
        // the instance the same way.
        InternetChecker.init(app);
        InternetChecker.getInstance().setListener(listener);
        // The list is cleared after the listener is set and before the broadcast, so only this
        // check's result is counted.
        results.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls at most 100 times, idling the main looper and then sleeping 20 ms, about two
        // seconds in all. The probe's answer comes from the server thread, so the result may need
        // several rounds before the listener is called.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one result per broadcast; any extra result delivered by now fails here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void connectivityChangeChecksTheProbeUrl() throws Exception {
        status = 204;
        assertEquals(true, checkAfterConnectivityChange());
        // Status 200 with a body is not the expected 204, so the second check must report false.
        status = 200;
        assertEquals(false, checkAfterConnectivityChange());
    }
}
