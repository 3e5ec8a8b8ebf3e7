/*
 * Keeps the login button enabled only while both the email and password fields contain text. The
 * same instance is attached to both fields, so each edit in either one reads both fields again
 * rather than relying on the changed text passed in.
 */
package com.norvavo.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class LoginDialogTextWatcher implements TextWatcher {

	EditText emailEditText;

	EditText passwordEditText;

	Button loginBtn;

	public LoginDialogTextWatcher(final EditText emailEditText,
			final EditText passwordEditText, final Button loginBtn) {
		super();
		this.emailEditText = emailEditText;
		this.passwordEditText = passwordEditText;
		this.loginBtn = loginBtn;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		final boolean hasEmail = !TextUtils.isEmpty(emailEditText.getText());
		final boolean hasPassword = !TextUtils.isEmpty(passwordEditText.getText());
		loginBtn.setEnabled(hasEmail && hasPassword);
	}

}
