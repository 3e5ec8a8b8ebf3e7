package com.norvavo.android.dialog;

/**
 * Receives the login requests of a login form. EMPTY ignores them and stands in until a dialog is
 * set.
 */
public interface LoginDialogInterface {

	LoginDialogInterface EMPTY = new LoginDialogInterface() {
		@Override
		public void login(final CharSequence email, final CharSequence password) {
		}
	};

	void login(CharSequence email, CharSequence password);

}
