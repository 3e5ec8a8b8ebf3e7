/*
 * Password-based LoginDialog that uses the normal login layout unless a subclass passes another.
 * show() first lets LoginDialog inflate the content, then finds the password view, makes this
 * dialog its login interface and fills the header with the brand name. Its saved state is only the
 * password view's bundle.
 */
package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

@SuppressLint("ViewConstructor") 
public class PasswordLoginDialog extends LoginDialog {

	public LoginDialogPasswordAuthView loginDialogPasswordAuthView;
	TextView header;
	public View container;

	public PasswordLoginDialog(final Context context) {
		this(context, R.layout.applause_login_normal);
	}

	protected PasswordLoginDialog(final Context context, final int contentLayoutId) {
		super(context, contentLayoutId);
	}

	String getBrandName() {
		return context.getString(R.string.applause_sdk_brand_name);
	}

	@Override
	public void restoreState(final Bundle b) {
		loginDialogPasswordAuthView.restoreState(b);
		int leftPadding = container.getPaddingLeft();
		int rightPadding = container.getPaddingRight();
		int bottomPadding = container.getPaddingBottom();
		// Restoring always replaces the header's top padding with the dimension value and keeps
		// the other three paddings.
		int topPadding = (int) getResources().getDimension(R.dimen.applause_login_header_top_padding);
		container.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}

	@Override
	public Bundle saveState() {
		return loginDialogPasswordAuthView.saveState();
	}

	@Override
	public void show() {
		super.show();
		loginDialogPasswordAuthView = (LoginDialogPasswordAuthView) findViewById(R.id.applause_login_dialog_password_auth_view);
		loginDialogPasswordAuthView.setLoginInterface(this);
		container = findViewById(R.id.applause_login_header_container);
		// When the configured default user matches the anonymous account string, ignoring case,
		// login starts at once, before the header text is set.
		if ("anonymous@sdk-vendor.example".equalsIgnoreCase(DaggerInjector.get().getConfiguration().defaultUser)) {
			loginDialogPasswordAuthView.performAnonymousLogin();
		}
		header = (TextView) findViewById(R.id.applause_login_header2);
		String brandName = getBrandName();
		String headerText = context.getString(R.string.applause_login_prefixed_title, brandName);
		header.setText(headerText);
	}

}
