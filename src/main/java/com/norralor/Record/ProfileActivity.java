/*
 * Edits the user's profile. onCreate requests the profile. request_profile_success requests the
 * time zones and fills the form at once if appState already has them; time_zone_success fills it
 * again. showProfile rebuilds the label list and zone-to-label map from appState.timeZones,
 * preselects the spinner and copies name, phone and email into the views. Edits to either field or
 * the spinner call updateSaveButton, which compares the form against appState. A save validates
 * phone and name, then calls api.updateProfile, and the success event writes the chosen zone back
 * to appState. Between onResume and onPause, connectivity broadcasts retry pending API requests.
 */
package com.norralor.Record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norralor.Record.interview.TimeZoneInfo;
import com.norralor.Record.util.LocaleHelper;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows and edits the user's name, phone and time zone. Data arrives through onEvent: time
 * zones are requested after the profile arrives, and the form is filled once both are in appState.
 */
public class ProfileActivity extends BaseActivity
                             implements AdapterView.OnItemSelectedListener  {

    private ConstraintLayout rootLayout;
    private EditText nameInput, phoneInput;
    private Button saveButton;
    private SearchableSpinner timeZoneSpinner;
    private TextView timeZoneView, emailView;
    private FrameLayout progressOverlay;
    /**
     * Labels in appState.timeZones order with "DST" removed; they are also the spinner adapter's
     * items.
     */
    private List<String> timeZoneLabels;
    /**
     * Null until setupTimeZoneSpinner runs; the text watchers test it before calling
     * updateSaveButton.
     */
    private String selectedTimeZoneLabel;
    /**
     * Maps each zone id to its label; getKey turns the selected label back into the id sent to the
     * API.
     */
    private BidirectionalMap<String,String> timeZoneMap;
    /**
     * A copy of appState.timeZonesChoicePerCandidate that picks the spinner or the fixed text
     * view.
     */
    private boolean timeZoneEditable;
    private Animation fadeInAnimation, fadeOutAnimation;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any connectivity change retries pending API requests.
            api.retryRequests();
        }
    };

    //region Setup views
    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////// Setup views
    //////////////////////////////////////////////////////////////////////////////////////////////

    private void bindNameField() {

        nameInput = (EditText) findViewById(R.id.nameProfileValue);
        // Re-evaluates the save button after each edit of the name.
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // updateSaveButton looks up the key of selectedTimeZoneLabel, so nothing runs before a
                // time zone has been selected.
                if (selectedTimeZoneLabel != null) {
                    updateSaveButton();
                }
            }
        });
    }

    /**
     * Same as the name field: each phone edit re-evaluates the save button once a time zone label
     * exists.
     */
    private void bindPhoneField() {

        phoneInput = (EditText) findViewById(R.id.phoneProfileValue);
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (selectedTimeZoneLabel != null) {
                    updateSaveButton();
                }
            }
        });
    }

    private void setupTimeZoneSpinner () {

        // Must run after loadTimeZones. The label for appState.timeZone is preselected, and an
        // id not in the map falls back to index 0.
        timeZoneSpinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, timeZoneLabels);

        timeZoneSpinner.setTitle(getText(R.string.profile_time_zone).toString());
        timeZoneSpinner.setPositiveButton(getText(R.string.btn_close).toString());

        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        timeZoneSpinner.setAdapter(timeZoneAdapter);

        selectedTimeZoneLabel = timeZoneMap.get(appState.timeZone);
        timeZoneSpinner.setSelection(findSpinnerIndex(timeZoneSpinner, selectedTimeZoneLabel));
    }
    //endregion

    private int findSpinnerIndex(Spinner spinner, String itemValue) {

        // Case-insensitive linear search where the first match wins. Labels [A, B, C] and "b" give
        // 1; no match, including a null value, gives 0.
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(itemValue)){
                index = i;
                break;
            }
        }

        return index;
    }

    //region Display profile
    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////// Display profile
    //////////////////////////////////////////////////////////////////////////////////////////////
    private void showProfile () {

        // Also runs after a successful save and after time zones arrive, rebuilding the map and
        // adapter from appState each time.
        loadTimeZones();
        setupTimeZoneSpinner ();

        // If the candidate cannot choose, the fixed label shows instead. It is null if
        // appState.timeZone is not in the map.
        timeZoneEditable = appState.timeZonesChoicePerCandidate;
        if (timeZoneEditable) {

            timeZoneView.setVisibility(View.INVISIBLE);
            timeZoneSpinner.setVisibility(View.VISIBLE);
        } else {

            timeZoneView.setText(selectedTimeZoneLabel);
            timeZoneView.setVisibility(View.VISIBLE);
            timeZoneSpinner.setVisibility(View.INVISIBLE);
        }

        nameInput.setText(appState.userName);

        phoneInput.setText(appState.userPhoneNumber);

        emailView.setText(appState.email);

        //hide overlay
        progressOverlay.startAnimation(fadeOutAnimation);
    }

    /**
     * Rebuilds both collections from scratch on each call. The descriptions in appState.timeZones
     * are changed in place: replace removes every "DST", so "Eastern Time DST" becomes "Eastern
     * Time " and later calls change nothing more.
     */
    private void loadTimeZones () {

        timeZoneMap = new BidirectionalMap<>();
        timeZoneLabels = new ArrayList<>();

        for (TimeZoneInfo tzInfo : appState.timeZones) {
            tzInfo.description = tzInfo.description.replace("DST","");

            timeZoneLabels.add(tzInfo.description);
            timeZoneMap.put(tzInfo.zone, tzInfo.description);
        }
    }

    /**
     * Checks run in order: empty, shorter than 3, longer than 100, then forbidden characters. Only
     * the first failure shows a toast, and true comes back only if all pass. Lengths count UTF-16
     * units, and a name of three spaces passes.
     */
    private boolean validateName () {

        boolean isValid = false;
        String name = nameInput.getText().toString();

        if (name.equalsIgnoreCase("")) {

            Toast.makeText(this, getString(R.string.profile_name_invalid), Toast.LENGTH_LONG).show();
        } else if (name.length() < 3) {

            Toast.makeText(this, getString(R.string.profile_name_short), Toast.LENGTH_LONG).show();
        } else if (name.length() > 100) {

            Toast.makeText(this, getString(R.string.profile_name_long), Toast.LENGTH_LONG).show();
        } else {

            // Matches code units from U+20D0 to U+2FFF and from U+3200 to U+32FF plus the listed
            // surrogate ranges; any single match rejects the name. Currency signs (U+20A0 to
            // U+20CF) and the kana and CJK punctuation blocks (U+3000 to U+31FF) stay allowed.
            String emojiRegex = "([\\u20d0-\\u2fff\\u3200-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])";

            Pattern pattern = Pattern.compile(emojiRegex);
            Matcher matcher = pattern.matcher(name);

            if (matcher.find()) {

                Toast.makeText(this, getString(R.string.profile_name_emoji), Toast.LENGTH_LONG).show();
            } else {

                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Enables saving when any field differs from appState. Name and phone are compared ignoring
     * case, so changing "ana" to "Ana" alone counts as unchanged. The time zone is compared by the
     * id mapped from the selected label.
     */
    private void updateSaveButton () {

        boolean nameChanged = !nameInput.getText().toString().equalsIgnoreCase(appState.userName);
        boolean phoneChanged = !phoneInput.getText().toString().equalsIgnoreCase(appState.userPhoneNumber);

        boolean timeZoneChanged = !appState.timeZone.equals(timeZoneMap.getKey(selectedTimeZoneLabel));

        // Disabled first so the button is only enabled when at least one change is found.
        saveButton.setEnabled(false);

        if (nameChanged || phoneChanged || timeZoneChanged) {

            saveButton.setEnabled(true);
        }
    }
    //endregion

    //region Handle events
    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////// Handle events
    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onEvent(String eventText) {

        super.onEvent(eventText);

        // First maps the event text to a number, then handles it; unknown events become -1 and do
        // nothing more.
        int eventType;
        // Every event disables saving; only change_profile_error turns it back on here, and other
        // cases wait for the next edit.
        saveButton.setEnabled(false);

        switch(eventText) {
            case "com.norralor.Record.request_profile_success":
                eventType = 0;
            break;

            case "com.norralor.Record.request_profile_error":
                eventType = 1;
                break;

            case "com.norralor.Record.change_profile_success":
                eventType = 2;
                break;

            case "com.norralor.Record.change_profile_error":
                eventType = 3;
                break;

            case "com.norralor.Record.time_zone_success":
                eventType = 4;
                break;

            case "com.norralor.Record.time_zone_error":
                eventType = 5;
                break;

            default:
                eventType = -1;
            break;
        }

        switch (eventType) {

            case 0: {

                String languageCode = LocaleHelper.getLanguageCode(this);
                //The API only accepts "pt" for European Portuguese
                if (languageCode.equals("pt_PT")) languageCode = "pt";
                // Time zones are requested on every profile success. If appState already holds
                // them, the form is shown now and shown again when time_zone_success arrives.
                api.requestTimeZones(languageCode);

                if (appState.timeZones != null) {
                    showProfile();
                }
            }
            break;

            case 1: {

                //hide overlay
                progressOverlay.startAnimation(fadeOutAnimation);

                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
            break;

            case 2: {

                // appState is updated only after the server confirms the change. showProfile then
                // rebuilds the form, so the saved values become the new baseline.
                appState.timeZone = timeZoneMap.getKey(selectedTimeZoneLabel);
                // The details label the closing date with this description.
                appState.timeZoneDescription = selectedTimeZoneLabel;
                showProfile();

                Toast.makeText(this, getString(R.string.profile_change_msg_ok), Toast.LENGTH_LONG).show();
            }
            break;

            case 3: {

                // Re-enabled so the same changes can be submitted again.
                saveButton.setEnabled(true);
                //hide overlay
                progressOverlay.startAnimation(fadeOutAnimation);

                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
            break;

            case 4: {

                showProfile();
            }
            break;

            case 5: {

                //hide overlay
                progressOverlay.startAnimation(fadeOutAnimation);

                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
            break;

            default:
            break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View spinnerView, int pos, long rowId) {

        // Also fires for the selection made in setupTimeZoneSpinner, not only for user picks.
        selectedTimeZoneLabel = parent.getItemAtPosition(pos).toString();
        updateSaveButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    //endregion

    //region Click handler
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        // The phone is optional: an empty value passes, otherwise its length must be 7 to 20, so
        // "12345" is rejected before the name is checked. A valid submission shows the overlay and
        // sends the zone id mapped from the selected label; the reply arrives as
        // change_profile_success or change_profile_error in onEvent.
        @Override
        public void onClick(View view) {

            //check phone numbers first.
            if (!phoneInput.getText().toString().equalsIgnoreCase("") && (phoneInput.getText().toString().length() < 7 || phoneInput.getText().toString().length() > 20)) {
                Toast.makeText(ProfileActivity.this, getString(R.string.profile_phone_invalid), Toast.LENGTH_SHORT).show();
            } else {

                //validate name
                if (validateName()) {

                    //show overlay
                    progressOverlay.startAnimation(fadeInAnimation);

                    //Submit changes
                    String timeZoneCode = timeZoneMap.getKey(selectedTimeZoneLabel);

                    api.updateProfile(timeZoneCode, nameInput.getText().toString(), phoneInput.getText().toString());
                }
            }
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Parent for the progress overlay added below.
        rootLayout = findViewById(R.id.profile_layout);

        setTitle(getString(R.string.profile));

        bindNameField();

        bindPhoneField();

        emailView = (TextView) findViewById(R.id.emailProfileValue);
        timeZoneView = (TextView) findViewById(R.id.timeZoneValue);

        timeZoneSpinner = findViewById(R.id.timeZoneSpinner);

        saveButton = (Button) findViewById(R.id.changeProfileBtn);
        saveButton.setOnClickListener(saveClickListener);
        // Stays disabled until updateSaveButton finds a difference from appState.
        saveButton.setEnabled(false);

        //Animations
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_quick);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_quick);

        //Create progress overlay
        progressOverlay = (FrameLayout)getLayoutInflater().inflate(R.layout.popup_progress_with_bg, rootLayout, false);
        // Added once at creation; showProfile or the error events fade it out.
        rootLayout.addView(progressOverlay);

        // The reply, request_profile_success, asks for the time zones and then shows the form.
        api.requestProfile();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Unregistered here to pair with registration in onResume.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {

        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each resume, so requests are retried only while the activity is in the
        // foreground.
        registerReceiver(connectivityReceiver, filter);
    }
}
