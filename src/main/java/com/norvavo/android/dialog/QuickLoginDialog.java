/*
 * Shows the quick-login list: one tappable row per user in the stored identify response, a header
 * naming the beta or SDK brand, and a way out to password login. show() rebuilds the rows every
 * time it runs, and dismiss() stops pending avatar loads before closing.
 */
package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.common.User;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.UserListAdapterRow;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import javax.inject.Inject;

/**
 * LoginDialog that lists the users the identify call returned for this device. Tapping a user logs
 * in as that user; the other-account button switches to the password login dialog.
 */
@SuppressLint("ViewConstructor")
public class QuickLoginDialog extends LoginDialog {

	@Inject
	Configuration configuration;

	@Inject
	LocalAsyncImageLoader imageLoader;

	ViewGroup usersContainer;

	public QuickLoginDialog(final Context context) {
		super(context, R.layout.applause_quick_login);
		// Injection runs after the LoginDialog constructor returns, so configuration and
		// imageLoader are still null while that constructor executes.
		DaggerInjector.get().inject(this);
	}

	String getBrandName() {
		return context.getString(configuration.betaEnabled ? R.string.applause_beta_brand_name
				: R.string.applause_sdk_brand_name);
	}

	@Override
	public void dismiss() {
		// Pending avatar downloads are of no use once the list is gone.
		imageLoader.cancel();
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();

		final TextView header = (TextView) findViewById(R.id.applause_quick_login_header);
		header.setText(context.getString(R.string.applause_login_prefixed_title, getBrandName()));

		usersContainer = (ViewGroup) findViewById(R.id.applause_quick_login_users);
		// Clears rows from any earlier show() so repeated calls do not stack duplicate users.
		usersContainer.removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(context);
		// With a missing response or user list the container stays empty and only the
		// other-account button is usable.
		if (identifyResponse != null && identifyResponse.getUsers() != null) {
			for (final User user : identifyResponse.getUsers()) {
				// Inflated with attachToRoot false so the row gets the container's layout params
				// but is added only once, by addView below.
				final UserListAdapterRow row = (UserListAdapterRow) inflater.inflate(
						R.layout.applause_quick_login_user_row, usersContainer, false);
				row.setUser(user);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						performQuickLogin(user);
					}
				});
				usersContainer.addView(row);
			}
		}

		findViewById(R.id.applause_quick_login_other_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showPasswordLogin();
			}
		});
	}

	void showPasswordLogin() {
		// Dismissing first also cancels this dialog's image loads; the same identify response is
		// handed on so the password dialog works from the same data.
		dismiss();
		final PasswordLoginDialog dialog = DaggerInjector.get().getPasswordLoginDialog();
		dialog.setIdentifyResponse(identifyResponse);
		dialog.show();
	}

}
