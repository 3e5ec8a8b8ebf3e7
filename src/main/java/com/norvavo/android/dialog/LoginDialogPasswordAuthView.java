/*
 * Holds the email and password form of the login dialog. After inflation it finds its child views,
 * attaches watchers that enable the login button and toggle the floating labels, and pre-fills the
 * fields from configuration and saved credentials. Button clicks are passed to the
 * LoginDialogInterface set through setLoginInterface, so the owning dialog carries out the login.
 * saveState and restoreState keep both fields' contents and focus in a Bundle.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.MagicLabel;

public class LoginDialogPasswordAuthView extends LinearLayout implements View.OnClickListener {

	public static final String EMAIL_KEY = "email";

	public static final String PASSWORD_KEY = "password";

	public static final String EMAIL_FOCUS_KEY = "email_focus";

	public static final String PASSWORD_FOCUS_KEY = "password_focus";

	public static final String PROGRESS_VISIBLE_KEY = "progress_visible";

	public static final String ERROR_KEY = "error";

	public static final String ERROR_BOX = "error_box";

	EditText emailEditText;

	EditText passwordEditText;

	MagicLabel emailLabel;

	MagicLabel passwordLabel;

	/**
	 * Starts as the EMPTY placeholder, so a click before setLoginInterface is called still has a
	 * target.
	 */
	LoginDialogInterface loginInterface = LoginDialogInterface.EMPTY;

	Button loginBtn;

	View anonymousBtn;

	LoginDialogTextWatcher loginDialogTextWatcher;

	public LoginDialogPasswordAuthView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginDialogPasswordAuthView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	void init() {
		// Starts disabled; the shared watcher added next checks it again on each edit, including
		// the setText pre-fills below.
		loginBtn.setEnabled(false);
		loginDialogTextWatcher = new LoginDialogTextWatcher(emailEditText, passwordEditText, loginBtn);
		emailEditText.addTextChangedListener(loginDialogTextWatcher);
		emailEditText.addTextChangedListener(new LoginDialogLabelWatcher(emailLabel));
		passwordEditText.addTextChangedListener(loginDialogTextWatcher);
		passwordEditText.addTextChangedListener(new LoginDialogLabelWatcher(passwordLabel));
		
		// The configured default user fills the email first; a stored username below replaces it,
		// so saved credentials win.
		Configuration conf = DaggerInjector.get().getConfiguration();
		if (!TextUtils.isEmpty(conf.defaultUser)) {
			emailEditText.setText(conf.defaultUser);
		}
		
		loginBtn.setOnClickListener(this);
		anonymousBtn.setOnClickListener(this);

		// With withUTest set the anonymous button is hidden, but performAnonymousLogin still
		// reaches the anonymous branch through onClick.
		if (conf.withUTest) {
			anonymousBtn.setVisibility(View.GONE);
		}

		AuthStorage storage = DaggerInjector.get().getAuthStorage();
		if (!TextUtils.isEmpty(storage.getUsername())) {
			emailEditText.setText(storage.getUsername());
		}
		
		if (!TextUtils.isEmpty(storage.getPassword())) {
			passwordEditText.setText(storage.getPassword());
		}
	}

	@Override
	public void onClick(final View v) {
		// Clicks are matched by identity against the two buttons; the login button passes the
		// current contents of both fields.
		if (v == loginBtn) {
			loginInterface.login(emailEditText.getText(), passwordEditText.getText());
		}
		if (v == anonymousBtn) {
			// Anonymous login uses a fixed account string and a null password.
			loginInterface.login("anonymous@sdk-vendor.example", null);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		emailEditText = (EditText) findViewById(R.id.applause_login_email_edit);
		emailLabel = (MagicLabel) findViewById(R.id.applause_login_email_label);
		passwordEditText = (EditText) findViewById(R.id.applause_login_password_edit);
		passwordLabel = (MagicLabel) findViewById(R.id.applause_login_password_label);
		loginBtn = (Button) findViewById(R.id.applause_login_btn_login);
		anonymousBtn = findViewById(R.id.applause_login_btn_anon_login);
		// Skips init() in layout-editor previews, so the injector lookups run only in a running
		// app.
		if (!isInEditMode()) {
			init();
		}

	}

	public void performAnonymousLogin() {
		onClick(anonymousBtn);
	}

	public void restoreState(final Bundle b) {
		// Expects a bundle made by saveState; field contents are restored before focus is
		// requested.
		emailEditText.onRestoreInstanceState(b.getParcelable(EMAIL_KEY));
		passwordEditText.onRestoreInstanceState(b.getParcelable(PASSWORD_KEY));
		if (b.getBoolean(EMAIL_FOCUS_KEY)) {
			emailEditText.requestFocus();
		}
		if (b.getBoolean(PASSWORD_FOCUS_KEY)) {
			passwordEditText.requestFocus();
		}
	}

	public Bundle saveState() {
		final Bundle b = new Bundle();
		b.putParcelable(EMAIL_KEY, emailEditText.onSaveInstanceState());
		b.putParcelable(PASSWORD_KEY, passwordEditText.onSaveInstanceState());
		b.putBoolean(EMAIL_FOCUS_KEY, emailEditText.hasFocus());
		b.putBoolean(PASSWORD_FOCUS_KEY, passwordEditText.hasFocus());
		return b;
	}

	public void setLoginInterface(final LoginDialogInterface i) {
		this.loginInterface = i;
	}

}
