/*
 * Keeps a login button enabled only while an email field holds text, by checking the field again
 * on every text change.
 */
package com.norvavo.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Email-only variant of LoginDialogTextWatcher: the login button is enabled as soon as the email
 * field has text.
 */
public class BetaLoginDialogTextWatcher implements TextWatcher {

	EditText emailEditText;

	Button loginBtn;

	public BetaLoginDialogTextWatcher(final EditText emailEditText, final Button loginBtn) {
		super();
		this.emailEditText = emailEditText;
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
		// Reads the field itself rather than s; TextUtils.isEmpty treats null and zero length as
		// empty, so a single space still enables the button.
		loginBtn.setEnabled(!TextUtils.isEmpty(emailEditText.getText()));
	}

}
