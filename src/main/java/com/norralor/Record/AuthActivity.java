/*
 * Login and registration screen that a checked interview code leads to. onContinueBtn picks its
 * action from forgotMode, appState.registerRequired and registrationPending: a password-reset
 * request, a login, a registration, or the terms dialog. api replies come back through onEvent as
 * status strings. Success moves on to the next screen; anything else restores the continue button
 * and may show a toast. lastError is shared between onEvent and the login and register paths so
 * that the spinner is skipped once after a network error. topMessage, forgotPasswordMsg and
 * registrationView are looked up in onStart, so the handlers that use them depend on onStart
 * having run.
 */
package com.norralor.Record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norralor.Record.config.ApiRequest;
import com.norralor.Record.dialogs.LanguageListFragment;
import com.norralor.Record.dialogs.TermsDialogFragment;
import com.norralor.Record.util.AesCrypto;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.views.RegistrationView;

/**
 * Login and registration screen. !appState.registerRequired decides which form onStart shows, and API
 * results arrive through onEvent.
 */
public class AuthActivity extends BaseActivity {

    private TextView forgotPasswordMsg;
    private EditText emailField;
    private EditText passwordField;
    private TextView topMessage;
    private Button continueButton;
    private TextView blankMsg;
    private TextView loginAttemptsMsg;
    private TextView companyLogoName;
    private Button forgotPasswordButton;
    private ImageView companyLogo;
    private ConstraintLayout registrationLayout;
    private RegistrationView registrationView;
    /**
     * Password captured at the last continue press; onEvent saves this value, not the current
     * field text, on auth_success.
     */
    private String password;
    /**
     * Set by requestRegistration; while registration is required, it makes a continue press call
     * register instead of showing the terms again.
     */
    private boolean registrationPending = false;
    /**
     * True while the language list fragment is added over the form; onOptionsItemSelected toggles
     * it.
     */
    private Boolean localizeOpen = false;
    /**
     * Flipped by the forgot-password button; in onContinueBtn it takes priority over both the
     * login and the registration path.
     */
    private Boolean forgotMode = false;
    /**
     * Holds the network-error status after onEvent sees one, and is reset to empty by the next
     * login or register call.
     */
    private String lastError = "";
    /**
     * Remembers that a blank-password error was shown, so setForgotMode can show it again when
     * leaving forgot mode.
     */
    private boolean showBlankError = false;

    /**
     * Lets Enter in the password field act as the continue button. Only ACTION_DOWN is matched, so
     * one key press triggers a single request, and returning true consumes the key.
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {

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
    };

    private void setFormVisibility(int visibility) {
        LinearLayout fields = (LinearLayout) findViewById(R.id.auth_linearlayout_view);
        fields.setVisibility(visibility);
    }

    /**
     * appState.remainingLoginAttempts is parsed as a decimal number, so a non-numeric value throws
     * NumberFormatException. With fewer than 4 attempts left and no suspension, the message is
     * shown. At 0 or when suspended, the form is locked. At 4 or more, the message is hidden.
     */
    private void showLoginError(String message) {
        if (Integer.parseInt(appState.remainingLoginAttempts) < 4 && !appState.suspendedUser) {
            loginAttemptsMsg.setVisibility(View.VISIBLE);
            // The text is replaced unless it already shows the locking message for the current
            // count, so an earlier locking message is not overwritten.
            if (!loginAttemptsMsg.getText().toString().equalsIgnoreCase(getString(R.string.auth_error_locking_msg, appState.remainingLoginAttempts))) {
                loginAttemptsMsg.setText(message);
            }
            // Grey only with exactly 3 attempts left (below 4 and above 2) and a message other
            // than the locking message; with 1 or 2 left, or for the locking message, the text is
            // red.
            if (Integer.parseInt(appState.remainingLoginAttempts) > 2 && !message.equalsIgnoreCase(getString(R.string.auth_error_locking_msg, appState.remainingLoginAttempts))) {
                loginAttemptsMsg.setTextColor(Color.parseColor("#999999"));
            } else {
                loginAttemptsMsg.setTextColor(Color.RED);
            }
        } else {
            // Reached with 4 or more attempts left or when suspended; only a count of 0 or
            // suspension locks the form.
            if (Integer.parseInt(appState.remainingLoginAttempts) == 0 || appState.suspendedUser) {
                String prefix = getString(R.string.auth_error_suspended_1) + " ";
                String linkText = getString(R.string.auth_error_suspended_2);
                String suffix = " " + getString(R.string.auth_error_suspended_3);
                String fullText = prefix + linkText + suffix;
                SpannableString spannable = new SpannableString(fullText);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // Redraws the text view before the email intent starts.
                        textView.invalidate();
                        sendSupportEmail();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // super applies the standard link style, and the colour is then forced to
                        // red to match the surrounding error text.
                        ds.setColor(Color.RED);
                    }

                };
                // The clickable range covers only the middle string. For example, a prefix of
                // length 5 plus a space (6) and a link of length 7 give the range from 6 to 13.
                spannable.setSpan(clickableSpan, prefix.length(), prefix.length() + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                loginAttemptsMsg.setText(spannable);
                // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                loginAttemptsMsg.setMovementMethod(LinkMovementMethod.getInstance());
                // Removes the highlight drawn behind the span while it is pressed.
                loginAttemptsMsg.setHighlightColor(Color.TRANSPARENT);
                loginAttemptsMsg.setTextColor(Color.RED);
                // The password field and the continue button are disabled and the reset option is
                // removed, so no further attempts can be made from this screen.
                passwordField.setEnabled(false);
                continueButton.setEnabled(false);
                forgotPasswordButton.setVisibility(View.GONE);
            } else {
                loginAttemptsMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the same views between the reset-password layout and the login layout; the caller
     * flips forgotMode separately.
     */
    private void setForgotMode(boolean isChangeToForgot) {
        if (isChangeToForgot) {
            topMessage.setText(R.string.authentication_forgot_title);
            forgotPasswordButton.setText(getString(R.string.authentication_back_login));
            forgotPasswordMsg.setVisibility(View.VISIBLE);
            forgotPasswordMsg.setText(R.string.authentication_forgot_msg);
            passwordField.setVisibility(View.GONE);
            loginAttemptsMsg.setVisibility(View.GONE);
            blankMsg.setVisibility(View.GONE);

        } else {
            topMessage.setText(R.string.authentication_message);
            forgotPasswordButton.setText(getString(R.string.authentication_forgot));
            forgotPasswordMsg.setVisibility(View.GONE);
            // The email field is made visible again because a successful reset reply hides it.
            emailField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            // The attempts message is only shown here, never hidden, so it keeps whatever
            // visibility it had when 4 or more attempts remain.
            if (Integer.parseInt(appState.remainingLoginAttempts) < 4) {
                loginAttemptsMsg.setVisibility(View.VISIBLE);
            }
            if (showBlankError) {
                blankMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks registration as pending so a later continue press calls register again while the user
     * is still unregistered.
     */
    public void requestRegistration() {
        registrationPending = true;
        register();
    }

    /**
     * Swaps the continue button with the progress bar; INVISIBLE keeps the button's space so the
     * layout does not shift.
     */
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
     * Resets the registration view's own button and spinner, not the activity's continue button.
     */
    public void showRegistrationForm() {
        registrationView.progressBar.setVisibility(View.INVISIBLE);
        registrationView.createAccountButton.setVisibility(View.VISIBLE);
    }

    /**
     * The downloaded logo replaces the company-name text, which is hidden but keeps its space.
     */
    private void showCompanyLogo() {
        companyLogo.setImageBitmap(appState.logoBitmap);
        companyLogoName.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before the activity uses it, so resources
        // resolve in the selected language.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    /**
     * Maps "pt_PT" to "pt" and passes any other code through unchanged; the result goes to
     * resetPassword and the right-to-left check in onStart.
     */
    private String getLanguageCode() {
        String language = LocaleHelper.getLanguageCode(this);
        if (language.contentEquals("pt_PT")) {
            language = "pt";
        }
        return language;
    }

    /**
     * Shown on a continue press while registration is required and no registration is pending yet.
     */
    private void showTerms() {
        TermsDialogFragment dialog = TermsDialogFragment.newInstance(appState.terms);
        dialog.show(getFragmentManager(), "terms");
    }

    /**
     * Registration path: uses the email from appState and the password from the registration form.
     * The spinner is skipped once when the last status was a network error, and the mark is
     * cleared.
     */
    private void register() {
        api.register(appState.email, registrationView.passwordField.getText().toString());
        // lastError is compared before it is cleared, so only the first call after a network error
        // skips the spinner.
        if (!"com.norralor.Record.network_error".equals(lastError)) {
            showContinueButton(false);
        } else {
            lastError = "";
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI targets email apps. resolveActivity is checked first
     * because startActivity would throw if no app could handle the intent; in that case a toast is
     * shown instead.
     */
    private void sendSupportEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.auth_support_email_subject));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.auth_support_email_not_find_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onEvent(String status) {
        super.onEvent(status);
        if ("com.norralor.Record.auth_success".equals(status)) {
            appState.saveCredentials(password);
            startActivity(new Intent(this, InterviewDetailsActivity.class));
        } else if ("com.norralor.Record.registration_success".equals(status)) {
            appState.registerRequired = false;
            appState.saveCredentials(registrationView.passwordField.getText().toString());
            startActivity(new Intent(this, IntroActivity.class));
        } else if ("success".equals(status)) {
            forgotPasswordMsg.setText(R.string.authentication_forgot_sent);
            emailField.setVisibility(View.INVISIBLE);
        } else if ("com.norralor.Record.company_logo_downloaded".equals(status)) {
            // The logo goes to whichever form is currently shown.
            if (registrationLayout.getVisibility() == View.VISIBLE) {
                registrationView.setRegCompanyLogo(appState.logoBitmap);
            } else {
                showCompanyLogo();
            }
        } else {
            // Every other status, including unknown ones, brings the continue button back before
            // any error-specific handling.
            showContinueButton(true);
            if ("com.norralor.Record.auth_error".equals(status)) {
                Toast.makeText(this, getString(R.string.authentication_error), Toast.LENGTH_LONG).show();
                // The locking message uses remainingLoginAttempts as it stands after the failed
                // attempt.
                showLoginError(getString(R.string.auth_error_locking_msg, appState.remainingLoginAttempts));
            }

            if ("com.norralor.Record.registration_error".equals(status)) {
                Toast.makeText(this, getString(R.string.registration_error), Toast.LENGTH_LONG).show();
            }

            if ("com.norralor.Record.network_error".equals(status)) {
                // Recorded so that the next login or register call does not show the spinner.
                lastError = "com.norralor.Record.network_error";
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens the code check screen instead of just finishing this
        // one.
        startActivityClearTop(CodeCheckActivity.class);
    }

    /**
     * view is null when called from the Enter key listener; it is never read.
     */
    public void onContinueBtn(View view) {
        password = passwordField.getText().toString();
        // The static API key is set before any of the requests below are sent.
        ApiRequest.apiKey = appState.apiKey;
        if (forgotMode) {
            if (blankMsg.getVisibility() == View.VISIBLE) {
                blankMsg.setVisibility(View.GONE);
            }
            api.resetPassword(appState.email, getLanguageCode());
            continueButton.setVisibility(View.INVISIBLE);
        } else if (!appState.registerRequired) {
            // Only a completely empty password is rejected; whitespace is sent to login as typed.
            if (password.equalsIgnoreCase("")) {
                blankMsg.setTextColor(Color.RED);
                blankMsg.setVisibility(View.VISIBLE);
                showBlankError = true;
            } else {
                blankMsg.setVisibility(View.GONE);
                showBlankError = false;
                api.login(appState.email, password);
                // Same one-time spinner skip after a network error as in register.
                if (!"com.norralor.Record.network_error".equals(lastError)) {
                    showContinueButton(false);
                } else {
                    lastError = "";
                }
            }
        } else if (registrationPending) {
            register();
        } else {
            showTerms();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        registrationLayout = (ConstraintLayout) findViewById(R.id.registrationLayout);

        passwordField = (EditText) findViewById(R.id.edit_password);
        // Stored credentials are loaded before they are compared with the code just checked.
        appState.loadCredentials();
        // The saved password is filled in only when the stored interview code matches the code
        // entered on the previous screen; it is decrypted with that code and the API key.
        if (appState.interviewCode != null && appState.interviewCode.equals(appState.loginCode)) {
            String passwordDecrypted = AesCrypto.decrypt(appState.password, appState.loginCode, appState.apiKey);
            passwordField.setText(passwordDecrypted);
        }
        emailField = (EditText) findViewById(R.id.edit_email);
        companyLogo = (ImageView) findViewById(R.id.company_logo_auth);
        continueButton = (Button) findViewById(R.id.button_continue);
        forgotPasswordButton = (Button) findViewById(R.id.forgot_password_btn);
        blankMsg = (TextView) findViewById(R.id.cannot_be_blank);
        loginAttemptsMsg = (TextView) findViewById(R.id.login_attempts_msg);
        companyLogoName = (TextView) findViewById(R.id.company_logo_name);

        companyLogoName.setText(appState.companyName);
        if (appState.email != null) {
            emailField.setText(appState.email);
        }
        int color = appState.color;
        // The decor view covers the whole window, so appState.color becomes the background of the
        // entire screen.
        View view = this.getWindow().getDecorView();
        view.setBackgroundColor(color);

        continueButton.setText(getString(R.string.btn_continue));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.localise, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the password field when the activity is destroyed.
        passwordField = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        int id = item.getItemId();
        // A new list fragment is created on each call but is only added when opening the list.
        LanguageListFragment fragment = new LanguageListFragment();

        // Traced cases: list closed and the localize item tapped, so the fragment is added and
        // true is returned. List open and any item tapped, so the fragment is removed,
        // localizeOpen becomes false, and super's result is returned. List closed and another item
        // tapped, so only super handles it.
        if (localizeOpen || id != R.id.localize_item_menu) {
            if (localizeOpen) {
                if (localizeOpen) {
                    result = false;
                }
                localizeOpen = result;
                getFragmentManager().beginTransaction().
                        remove(getFragmentManager().findFragmentById(R.id.auth_linearlayout_main)).commit();
            }
            result = super.onOptionsItemSelected(item);
        } else {
            localizeOpen = !localizeOpen;
            getFragmentManager().beginTransaction().
                    add(R.id.auth_linearlayout_main, fragment).commit();
        }
        return result;
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Any blank-password error is cleared on each start; showBlankError still remembers it.
        blankMsg.setVisibility(View.GONE);

        // topMessage is assigned only here, so setForgotMode and onEvent rely on onStart
        // having run.
        topMessage = (TextView) findViewById(R.id.top_message);

        if (!appState.registerRequired) {
            setFormVisibility(View.VISIBLE);
            registrationLayout.setVisibility(View.GONE);
            topMessage.setText(getString(R.string.authentication_message));
            if (appState.logoBitmap != null) {
                showCompanyLogo();
            }
            passwordField.setOnKeyListener(enterKeyListener);
            // Uses the plain attempts message, not the error message; with 4 or more attempts left
            // it hides the text, and at 0 or when suspended it locks the form.
            showLoginError(getString(R.string.auth_locking_msg, appState.remainingLoginAttempts));
            setTitle(getString(R.string.title_activity_login));
        } else {
            setTitle(getString(R.string.title_activity_register));
            setFormVisibility(View.GONE);
            registrationLayout.setVisibility(View.VISIBLE);

            // registrationView is assigned only for unregistered users; register() and
            // showRegistrationForm depend on it.
            registrationView = (RegistrationView) findViewById(R.id.registration_view);

            String locale = getLanguageCode();
            if (locale.equalsIgnoreCase("ar")) {
                // Swap the vertical guidelines for right-to-left layout
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) registrationView.getLayoutParams();
                layoutParams.startToStart = R.id.endGuideline;
                layoutParams.endToEnd = R.id.startGuideline;
            }
            registrationView.setRegCompanyName(appState.companyName);
            registrationView.setPasswordMinLength(appState.minPasswordLength);
            if (appState.logoBitmap != null) {
                registrationView.setRegCompanyLogo(appState.logoBitmap);
            }
            // Keeps the registration password field from starting with focus.
            registrationView.passwordField.clearFocus();
        }

        forgotPasswordMsg = (TextView) findViewById(R.id.forgot_password_msg);

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggled value is passed to setForgotMode, and the flag is then flipped to
                // match it.
                setForgotMode(!forgotMode);
                forgotMode = !forgotMode;
            }
        });

        // In forgot mode the button keeps the visibility left by onContinueBtn or setForgotMode,
        // so a sent reset request does not show the button again.
        if (!forgotMode) {
            showContinueButton(true);
        }


    }

}
