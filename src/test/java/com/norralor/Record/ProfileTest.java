/*
 * Opens the profile screen from the details menu and checks loading, editing, saving and the input
 * checks against the backend. The @Before path runs in a fixed order: backend, prepareDevice,
 * login, menu click, next() to start ProfileActivity, view lookups, and finally a wait for the
 * time-zone spinner's adapter. pressSave clicks Save and drains the main looper so the work the
 * click posted has run. Tests then compare the toast with the POSTs the backend recorded, which
 * separates a save that was sent from one refused on the device.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norralor.Record.views.InterviewDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.interview.InterviewBackend;

/** Issue 6, job 3: the profile, opened from the details menu, against the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private InterviewBackend backend;
    private InterviewDetailsActivity details;
    private ProfileActivity profile;
    /**
     * Views found once in openProfile and shared by pressSave and the tests; they belong to the
     * profile instance started in that method.
     */
    private EditText name, phone;
    private Spinner zones;
    private Button save;

    @Before
    public void openProfile() throws Exception {
        backend = InterviewFlow.backend();
        RecordingFlow.prepareDevice();
        details = RecordingFlow.openDetails("ANNLEE07", "Harbour#42");
        shadowOf(details).clickMenuItem(R.id.option_profile);
        profile = (ProfileActivity) RecordingFlow.next(details);
        name = profile.findViewById(R.id.nameProfileValue);
        phone = profile.findViewById(R.id.phoneProfileValue);
        zones = profile.findViewById(R.id.timeZoneSpinner);
        save = profile.findViewById(R.id.changeProfileBtn);
        // The spinner's adapter is set after the screen starts, so the count and selection checks
        // would otherwise find no adapter.
        assertTrue(InterviewFlow.await(() -> zones.getAdapter() != null));
    }

    private void pressSave() {
        save.performClick();
        // Runs what the click posted to the main looper, so toasts and requests are in place
        // before any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsTheCandidateAndSavingShowsInTheDetails() throws Exception {
        // Opening the profile fetches it once and asks for the time zones with the language
        // parameter set to en.
        assertEquals(1, backend.received("GET", "/profile").size());
        assertEquals("en", backend.received("GET", "/time-zones").get(0).query.get("language"));
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals("+44 20 7946 0018", phone.getText().toString());
        assertEquals("ann.lee@example.com", ((TextView) profile.findViewById(R.id.emailProfileValue)).getText().toString());
        assertTrue(zones.isShown());
        // Five zones arrive, and the candidate's saved zone is selected at position 1.
        assertEquals(5, zones.getCount());
        assertEquals(1, zones.getSelectedItemPosition());
        // Save starts disabled and turns on once a field or the zone changes.
        assertFalse(save.isEnabled());

        name.setText("Ann Lee-Shaw");
        phone.setText("+44 20 7946 0999");
        zones.setSelection(2);
        // Idling lets the spinner's selection callback run; that callback is what enables Save
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());
        pressSave();

        assertTrue(InterviewFlow.await(() -> profile.getString(R.string.profile_change_msg_ok).equals(InterviewFlow.toast())));
        // The form sends the zone at position 2 by its name, along with the edited name and phone.
        // The backend then stores that zone for the candidate.
        Map<String, String> sent = backend.received("POST", "/profile").get(0).form;
        assertEquals("Paris", sent.get("time_zone"));
        assertEquals("Ann Lee-Shaw", sent.get("name"));
        assertEquals("+44 20 7946 0999", sent.get("phone_number"));
        assertEquals("Paris", backend.candidate("ann.lee@example.com").timeZone());
        assertEquals(2, zones.getSelectedItemPosition());
        assertEquals("Ann Lee-Shaw", name.getText().toString());

        // Leaving the profile and calling returnTo restarts and resumes the details screen, so it
        // shows the saved time zone.
        profile.onBackPressed();
        RecordingFlow.returnTo(details);
        InterviewDetailView closing = details.findViewById(R.id.detail_closing_date);
        assertEquals("January 01, 2032 00:59", closing.valueView.getText().toString());
        // The details show the selected spinner item's text with UTC removed.
        assertEquals(zones.getItemAtPosition(2).toString().replace("UTC", ""), closing.timeZoneView.getText().toString());
    }

    @Test
    public void aNameInKanaIsSaved() throws Exception {
        // A name in a non-Latin script has to pass the checks and be stored exactly as typed.
        name.setText("\u30a2\u30f3 \u30ea\u30fc");
        pressSave();
        assertTrue(InterviewFlow.await(() -> profile.getString(R.string.profile_change_msg_ok).equals(InterviewFlow.toast())));
        assertEquals("\u30a2\u30f3 \u30ea\u30fc", backend.candidate("ann.lee@example.com").name());
    }

    @Test
    public void anInvalidPhoneOrNameShowsItsMessageAndIsNotSent() throws Exception {
        // A five-digit number fails the phone check and shows the phone message.
        phone.setText("12345");
        pressSave();
        assertEquals(profile.getString(R.string.profile_phone_invalid), InterviewFlow.toast());

        // With both fields empty, the name message is shown, so an empty name takes priority over
        // the empty phone.
        phone.setText("");
        name.setText("");
        pressSave();
        assertEquals(profile.getString(R.string.profile_name_invalid), InterviewFlow.toast());
        // Two letters fail with the too-short message.
        name.setText("Al");
        pressSave();
        assertEquals(profile.getString(R.string.profile_name_short), InterviewFlow.toast());
        // This name ends in a surrogate pair, which fails with the emoji message.
        name.setText("Ann \uD83D\uDE00");
        pressSave();
        assertEquals(profile.getString(R.string.profile_name_emoji), InterviewFlow.toast());

        // None of the four refused saves reached the backend.
        assertTrue(backend.received("POST", "/profile").isEmpty());
    }
}
