/*
 * Entry screen where an 8-character interview code is entered and checked before the login screen.
 * onContinueBtn validates the code, stores it in appState.loginCode and sends the check. onEvent
 * then either starts AuthActivity or restores the continue button. On success, appState.locale is
 * applied when the code differs from the one saved in preferences and no language was picked by
 * hand; the code is then saved. preferences are loaded in onStart. onRestart recreates the
 * activity when the app language changed while it was stopped.
 */
package com.norralor.Record;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norralor.Record.dialogs.LanguageListFragment;
import com.norralor.Record.util.LocaleHelper;

public class CodeCheckActivity extends BaseActivity {
    private EditText interviewCodeField;
    private Button continueButton;
    /**
     * True while the language list fragment is shown and the code form is hidden.
     */
    private Boolean localizeOpen = false;
    /**
     * Stores the last accepted code, the manual-language mark and the last seen language; assigned
     * in onStart.
     */
    private SharedPreferences preferences;
    private TextView codeEmailText;

    /**
     * Hides the code form while the language list occupies the container.
     */
    private void setLayoutVisibility(int visibility) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.code_check_layout);
        layout.setVisibility(visibility);
    }

    private void showContinueButton(boolean show) {
        ProgressBar bar = (ProgressBar) findViewById(R.id.progress_view);
        if (show) {
            continueButton.setVisibility(View.VISIBLE);
            bar.setVisibility(View.INVISIBLE);
        } else {
            continueButton.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies appState.locale only when the entered code differs from the last stored one. A
     * language picked by hand, marked by "language_changed" under code_activity, is not
     * overridden.
     */
    private void applyLocaleIfCodeChanged() {
        // Compares the saved code with the field text, which still holds the code that was just
        // checked.
        if (!preferences.getString("code_interview", "").equals(interviewCodeField.getText().toString())) {
            if (!preferences.getString("code_activity", "").equals("language_changed")) {
                LocaleHelper.setLocale(this, appState.locale);
            }
        }
    }

    @Override
    public void onEvent(String status) {

        super.onEvent(status);

        if("com.norralor.Record.code_check_success".equals(status)){

            applyLocaleIfCodeChanged();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("code_interview", interviewCodeField.getText().toString());
            // Clearing code_activity drops the manual-language mark, so a later new code applies
            // appState.locale again.
            editor.putString("code_activity", "");
            // commit writes synchronously, so the saved code is in place before AuthActivity
            // starts.
            editor.commit();
            startActivity(new Intent(this, AuthActivity.class));
        } else {
            // Only a code check error shows a toast; every other non-success status just restores
            // the button.
            if ("com.norralor.Record.code_check_error".equals(status)) {
                Toast.makeText(this, getString(R.string.interview_code_check_error), Toast.LENGTH_LONG).show();
            }
            showContinueButton(true);
        }
    }

    private void applyLocalizedTexts() {

        // Strings are read from the context that setLocale returns, so the texts follow the
        // selected language even if this activity's own resources were built for another one.
        Context context = LocaleHelper.setLocale(this, LocaleHelper.getLanguageCode(this));
        Resources resources = context.getResources();

        interviewCodeField.setHint(resources.getString(R.string.interview_code_hint));
        codeEmailText.setText(resources.getString(R.string.interview_code_email));
        continueButton.setText(resources.getString(R.string.btn_continue));

    }

    /**
     * Returns true only when the current language differs from the saved "actual_language"; in
     * that case the new language is also saved.
     */
    private boolean saveLanguageAndCheckChange() {
        SharedPreferences.Editor editor = preferences.edit();
        boolean result = false;
        if (!(preferences.getString("actual_language", "")).equals(LocaleHelper.getLanguageCode(this))) {
            editor.putString("actual_language", LocaleHelper.getLanguageCode(this));
            editor.commit();
            result = true;
        }
        return result;
    }

    public void onContinueBtn(View v) {

        String interviewCode = interviewCodeField.getText().toString();
        if (interviewCode.equals("")) {
            Toast.makeText(this, getString(R.string.interview_code_empty_error), Toast.LENGTH_LONG).show();
        } else if (interviewCode.length() != 8) {
            Toast.makeText(this, R.string.interview_code_check_error, Toast.LENGTH_LONG).show();
        } else {
            showContinueButton(false);
            // Set before the request so onEvent and AuthActivity see the code being
            // checked.
            appState.loginCode = interviewCode;
            api.checkInterviewCode(interviewCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_check);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        int color = Color.parseColor("#104B7D");
        getActionBar().setBackgroundDrawable(new ColorDrawable(color));

        codeEmailText = (TextView) findViewById(R.id.textview_code_email);
        interviewCodeField = (EditText) findViewById(R.id.edit_interview_code);
        continueButton = (Button) findViewById(R.id.button_continue);

        interviewCodeField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    onContinueBtn(null);
                    return true;
                }
                return false;
            }
        });

        // A code from this session's loginCode is preferred over the stored interviewCode.
        if (appState.loginCode != null) {
            interviewCodeField.setText(appState.loginCode);
        } else if (appState.interviewCode != null) {
            interviewCodeField.setText(appState.interviewCode);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.localise, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        int id = item.getItemId();
        LanguageListFragment fragment = new LanguageListFragment();

        // Same open/close logic as on the login screen, but the fragment goes into the container
        // and the code form is hidden while the list is shown.
        if (localizeOpen || id != R.id.localize_item_menu) {
            if (localizeOpen) {
                if (localizeOpen) {
                    result = false;
                }
                localizeOpen = result;
                setLayoutVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().
                        remove(getFragmentManager().findFragmentById(R.id.container)).commit();
            }
            result = super.onOptionsItemSelected(item);
        } else {
            localizeOpen = !localizeOpen;
            setLayoutVisibility(View.INVISIBLE);
            getFragmentManager().beginTransaction().
                    add(R.id.container, fragment).commit();
        }
        return result;
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // When the language changed while the activity was stopped, it is finished and started
        // again with the same intent so its views are rebuilt in the new locale.
        boolean changeLanguage = saveLanguageAndCheckChange();
        if (changeLanguage)
        {
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Loaded in onStart, so onEvent and applyLocaleIfCodeChanged rely on the activity
        // having started.
        this.preferences = this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The logo is cleared on every start, so any logo shown later must be set again after this
        // point.
        appState.logoBitmap = null;

        applyLocalizedTexts();

        showContinueButton(true);

    }
}
