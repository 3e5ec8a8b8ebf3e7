/*
 * Launches the app through AppHost under Robolectric and checks that the first screen is the
 * code-entry activity. The test expects the code field, the Continue button and the e-mail text to
 * be visible and labelled from the app's resources.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheInterviewCodeScreen() throws Exception {
        Activity first = AppHost.launch();

        assertTrue(first instanceof CodeCheckActivity);
        EditText code = first.findViewById(R.id.edit_interview_code);
        Button next = first.findViewById(R.id.button_continue);
        assertTrue(code.isShown());
        // The hint and the button label are compared with string resources rather than literals,
        // so the check holds in any device language.
        assertEquals(first.getString(R.string.interview_code_hint), code.getHint().toString());
        assertTrue(next.isShown());
        assertEquals(first.getString(R.string.btn_continue), next.getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.textview_code_email).getVisibility());
    }
}
