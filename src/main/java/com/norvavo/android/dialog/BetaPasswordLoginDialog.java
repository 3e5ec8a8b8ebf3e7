/*
 * Turns the password login dialog into an email-only login. After the parent's show() has built
 * its views, it hides the password field, its label and the anonymous login option. It then
 * replaces the email text watcher with a BetaLoginDialogTextWatcher tied to the login button, and
 * prefills the email.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;

public class BetaPasswordLoginDialog extends PasswordLoginDialog {

    View anonymousLoginView;
    EditText emailEditText;
    EditText passwordEditText;
    TextView passwordLabel;

    public BetaPasswordLoginDialog(Context context) {
        super(context);
    }

    @Override
    String getBrandName() {
        return context.getString(R.string.applause_beta_brand_name);
    }

    @Override
    public void show() {
        super.show();

        anonymousLoginView = findViewById(R.id.applause_login_btn_anon_login);

        passwordEditText = loginDialogPasswordAuthView.passwordEditText;
        emailEditText = loginDialogPasswordAuthView.emailEditText;
        passwordLabel = loginDialogPasswordAuthView.passwordLabel;

        // The parent's watcher is removed so that only the beta watcher reacts to email edits; the
        // password watcher is dropped as well, since that field is hidden.
        emailEditText.removeTextChangedListener(loginDialogPasswordAuthView.loginDialogTextWatcher);
        final BetaLoginDialogTextWatcher loginDialogEmailTextWatcher = new BetaLoginDialogTextWatcher(
                emailEditText, loginDialogPasswordAuthView.loginBtn);
        emailEditText.addTextChangedListener(loginDialogEmailTextWatcher);

        passwordEditText.setVisibility(View.GONE);
        passwordEditText.removeTextChangedListener(loginDialogPasswordAuthView.loginDialogTextWatcher);
        passwordLabel.setVisibility(View.GONE);

        anonymousLoginView.setVisibility(View.GONE);

        Configuration config = DaggerInjector.get().getConfiguration();
        if (!TextUtils.isEmpty(config.defaultUser)) {
            emailEditText.setText(config.defaultUser);
        }

        // This runs after the configured default, so a stored username wins: with a default of
        // "alpha" and a stored name of "beta", the field shows "beta", and an empty stored name
        // keeps the default.
        AuthStorage authStorage = DaggerInjector.get().getAuthStorage();
        String username = authStorage.getUsername();
        if (!TextUtils.isEmpty(username)) {
            emailEditText.setText(username);
        }
    }
}
