/*
 * Checks the quick-login path for the lab key. The quick login dialog lists the one tester the
 * server knows for this device. Tapping that row logs in without a password and replaces the
 * dialog with the test-cycle dialog. Picking the second of two cycles stores that cycle's id and
 * name in the session, and no tutorial follows.
 */
package com.norvavo.android;

import static com.norvavo.android.SdkHarness.shownDialog;
import static com.norvavo.android.SdkHarness.waitFor;
import static com.norvavo.android.SdkHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavo.android.dialog.QuickLoginDialog;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.ui.UserListAdapterRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.feedback.FeedbackBackend;

/**
 * An application whose server knows a tester for this device: the quick login lists the tester,
 * and a tester with several test cycles chooses one in the test-cycle dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkQuickLoginTest {

    @Test
    public void knownTesterLogsInFromTheListAndChoosesATestCycle() throws Exception {
        FeedbackBackend backend = SdkHarness.startBackend();
        SdkHarness.launchApp();
        assertTrue(Applause.startNewSession(SdkHarness.app(), SdkHarness.configuration(SdkHarness.LAB_KEY)));

        QuickLoginDialog quick = waitForDialog(QuickLoginDialog.class);
        ViewGroup users = quick.findViewById(R.id.applause_quick_login_users);
        assertEquals(1, users.getChildCount());
        UserListAdapterRow cy = (UserListAdapterRow) users.getChildAt(0);
        assertEquals("Cy Moreau", ((TextView) cy.findViewById(R.id.applause_user_name)).getText().toString());
        // The row's avatar is fetched from the backend, and the test waits for that request before
        // clicking the row.
        waitFor("the avatar", () -> backend.calls().contains("GET /avatars/cy.png OK"));
        cy.performClick();

        TestCycleDialog cycles = waitForDialog(TestCycleDialog.class);
        assertNull(shownDialog(QuickLoginDialog.class));
        FeedbackBackend.Session session = backend.sessions().get(0);
        assertEquals("cy@testers.example", session.email);
        assertEquals(session.key, SdkHarness.storedSession().getKey());
        ListView list = cycles.findViewById(R.id.applause_test_cycle_dialog_list);
        assertEquals(2, list.getCount());
        // -1 is the stored cycle id before any cycle is chosen; after the choice it becomes 4202.
        assertEquals(-1, SdkHarness.storedSession().getTestCycleId());
        // Position 1 is the second of the two listed cycles, which the backend serves with id 4202
        // and the name checked below.
        shadowOf(list).performItemClick(1);

        waitFor("the test-cycle dialog to close", () -> shownDialog(TestCycleDialog.class) == null);
        assertEquals(4202, SdkHarness.storedSession().getTestCycleId());
        assertEquals("Camera devices", SdkHarness.storedSession().getTestCycleName());
        assertNull(shownDialog(TutorialDialog.class));
    }
}
