/*
 * Exercises the localise menu on the code screen and then on the login screen. switchLanguage
 * opens the menu's list, checks the current language's radio button is ticked, taps the target row
 * and starts the activity from the restart Intent; the restarted screen's configuration and
 * LocaleHelper must both report the new language. The test switches the code screen from en to fr,
 * checks the change is recorded in its preferences, enters a code and switches the next screen
 * from fr to de.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.norralor.Record.util.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Issue 5, job 5: the language list of the code and login screens. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static int row(String code) {
        // A row's position is the code's index in supportedLanguages; a code missing from the
        // array gives -1.
        return Arrays.asList(LocaleHelper.supportedLanguages).indexOf(code);
    }

    /** Opens the localise menu's list, checks the current language is ticked, taps the language. */
    private static Activity switchLanguage(Activity screen, String from, String to) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.localize_item_menu);
        // Idles the main looper so the list shown by the menu click is laid out before it is read.
        shadowOf(screen.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.language_table);
        assertTrue(list.isShown());
        // getView builds a fresh row view from the adapter, so the tick reflects the adapter's
        // state for that row.
        assertTrue(((RadioButton) list.getAdapter().getView(row(from), null, list).findViewById(R.id.checked)).isChecked());

        // Position and id are both passed as the language's row index.
        list.performItemClick(list.getAdapter().getView(row(to), null, list), row(to), row(to));

        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        // The restart reuses the screen's own Intent, so the same screen comes back in the new
        // language.
        assertEquals(screen.getIntent(), restart);
        Activity restarted = AppHost.start(restart);
        assertEquals(to, restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(to, LocaleHelper.getLanguageCode(restarted));
        return restarted;
    }

    @Test
    public void languageListSwitchesTheLanguageAndRestartsTheScreen() throws Exception {
        InterviewFlow.backend();
        CodeCheckActivity code = (CodeCheckActivity) AppHost.launch();
        assertEquals(View.VISIBLE, code.findViewById(R.id.code_check_layout).getVisibility());

        code = (CodeCheckActivity) switchLanguage(code, "en", "fr");
        // The code screen records the switch under code_activity; the empty default makes a
        // missing key fail.
        assertEquals("language_changed",
                code.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("code_activity", ""));

        InterviewFlow.enterCode(code, "ANNLEE07");
        // The screen after the code is already in French from the first switch, so it goes from fr
        // to de.
        Activity auth = switchLanguage(AppHost.next(code), "fr", "de");
        assertTrue(auth instanceof AuthActivity);
    }
}
