/*
 * Starts the SDK with a stored tester after pointing the app's sourceDir at an APK that holds only
 * AndroidManifest.xml, and checks the initial condition sent with the login. It then sends a
 * sticky battery broadcast and checks that one condition row is stored. A connectivity broadcast
 * follows, and the two CONDITION messages received must carry the power state and the network.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.feedback.FeedbackBackend;

/**
 * Device conditions: the initial condition goes with the login, also from an APK whose archive
 * has no META-INF/MANIFEST.MF (signed with the newer schemes only); a change the watchers of the
 * server's filter see (power, networking) is stored and sent, the network's return sending it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkConditionsTest {

    @Test
    public void initialConditionGoesWithTheLoginAndChangesAreSent() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        // A stored tester and a seen tutorial let the login run without user input.
        SdkHarness.storedByEarlierStart("bo@testers.example", "bo-pass-2");
        SdkHarness.launchApp();
        File apk = new File(SdkHarness.app().getCacheDir(), "record.apk");
        // A zip with one empty entry and no META-INF/MANIFEST.MF. The file has to exist before
        // sourceDir points at it and the SDK starts.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        }
        // Set before startFromApp, so the SDK reads this archive when it starts.
        SdkHarness.app().getApplicationInfo().sourceDir = apk.getPath();
        SdkHarness.startFromApp();
        FeedbackBackend.Session session = SdkHarness.loggedIn(backend);

        // Each of the seven sections must be present, and the assertion message names any one that
        // is missing.
        for (String part : Arrays.asList("screen", "power", "location", "networking", "telephony", "system", "build")) {
            assertTrue(part, session.initialCondition.has(part));
        }
        assertTrue(session.initialCondition.getJSONObject("networking").getBoolean("connected"));
        // Without a manifest entry the SDK hashes its one-byte default, "a" (SHA-256)
        assertEquals("CA978112CA1BBDCAFAC231B39A23DC4DA786EFF8147C4E72B9807785AFEE48BB",
                session.initialCondition.getJSONObject("system").getJSONObject("environment").getString("uuid"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        // Sent as sticky, so a receiver registered for ACTION_BATTERY_CHANGED also gets it. A
        // level of 42 on a scale of 100 is read back as level 42 below.
        SdkHarness.app().sendStickyBroadcast(battery);
        SdkHarness.settle();
        // The change is stored in CONDITIONS before any network event; settle lets the database
        // executor write it first.
        assertEquals(1, SdkHarness.stored("CONDITIONS", "data").size());
        SdkHarness.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        waitFor("the conditions", () -> SdkHarness.received(session, "CONDITION").size() == 2);
        List<JSONObject> conditions = SdkHarness.received(session, "CONDITION");
        JSONObject power = conditions.get(0).getJSONObject("power");
        assertEquals(42, power.getJSONObject("battery").getInt("level"));
        assertEquals("charging", power.getString("state"));
        assertEquals("ac", power.getString("plug"));
        assertTrue(conditions.get(1).getJSONObject("networking").getBoolean("connected"));
    }
}
