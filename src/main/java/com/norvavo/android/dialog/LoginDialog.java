/*
 * Hosts a login form inside a dialog. The constructor records which content layout to use and
 * injects dependencies, and show() inflates that layout into a container and wires up the loading,
 * error and footer views. login() registers this dialog as the handler's listener, starts the
 * request and switches to the progress view. onLoginFinished either maps a failed status to an
 * error message or dismisses and passes the result to navigationCenter. The view fields stay null
 * until show() runs, so hideProgress, showProgress, restoreState and saveState all need show()
 * first.
 */
package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.common.User;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.QaLoginHandler;

import javax.inject.Inject;

@SuppressLint("ViewConstructor")
public class LoginDialog extends ApplauseDialog implements View.OnClickListener, LoginDialogInterface,
		QaLoginHandler.OnLoginFinishedListener {

	public static final String ERROR_KEY = "error";

	public static final String PROGRESS_VISIBLE_KEY = "progress_visible";

	public static final String FOOTER_VISIBLE_KEY = "footer_visible";

	public static final String ERROR_BOX = "error_box";

	@Inject
	AppInfo appInfo;
	
	@Inject
	SdkProperties sdkProperties;

	@Inject
	QaLoginHandler loginHandler;

	FrameLayout loginContainer;

	View loadingContainer;

	LoginErrorBox errorContainer;

	View footerContainer;

	TextView txvAppVersion;

	/**
	 * True while the footer shows the app version, which is how show() sets it; onClick flips it.
	 */
	boolean appVersionVisible = true;

	/**
	 * String resource id of the error last shown; restoreState treats -1 as no error.
	 */
	int errorTextId;

	IdentifyResponse identifyResponse;

	private final int contentLayoutId;

	public LoginDialog(final Context context, final int contentLayoutId) {
		super(context, R.layout.applause_login_container);
		this.contentLayoutId = contentLayoutId;
		// Injection runs in the constructor, so appInfo, sdkProperties and loginHandler are set
		// before show() reads appInfo.
		DaggerInjector.get().inject(this);
	}

	@Override
	protected int getHorizontalMargin() {
		return 0;
	}

	@Override
	protected int getVerticalMargin() {
		return 0;
	}

	/**
	 * Shows the form and footer again but leaves the error box as it is, so a caller can show an
	 * error right after.
	 */
	public void hideProgress() {
		loginContainer.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
		footerContainer.setVisibility(View.VISIBLE);
	}

	void killApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void login(final CharSequence email, final CharSequence password) {
		// The listener is registered before the request starts, so onLoginFinished receives this
		// login's result; the progress view follows.
		loginHandler.setOnLoginFinishedListener(this);
		loginHandler.login(String.valueOf(email), String.valueOf(password));
		showProgress();
	}

	@Override
	public void onCancelled() {
		// Cancelling only closes the dialog when the session already has a user; with an empty
		// user the whole process is ended instead.
		if (!DaggerInjector.get().getSession().hasEmptyUser()) {
			dismiss();
		} else {
			killApp();
		}
	}

	@Override
	public void onClick(final View v) {
		// The text is picked before the flag flips, so clicks alternate: first the SDK version
		// (the footer starts on the app version), then the app version, and so on.
		final String versionText = appVersionVisible ? getContext().getString(R.string.applause_login_sdk_version, sdkProperties.toString())
				: getContext().getString(R.string.applause_login_app_version, appInfo.getVersion().toString());
		appVersionVisible = !appVersionVisible;
		txvAppVersion.setText(versionText);
	}

	@Override
	public void onLoginFinished(final LoginResponse response) {
		// Any non-OK status brings the form back and picks a message id; statuses without their
		// own case fall to the bad-credentials message.
		if (response.status != LoginResponse.Status.OK) {
			hideProgress();
			switch (response.status) {
			case BAD_APPLICATION:
				errorTextId = R.string.applause_login_error_BAD_APPLICATION;
				break;
			case TOO_MANY_DEVICES:
				errorTextId = R.string.applause_login_error_TOO_MANY_DEVICES;
				break;
			case APPLICATION_INACTIVE:
				errorTextId = R.string.applause_login_error_APPLICATION_INACTIVE;
				break;
			case API_EXCEPTION:
				errorTextId = R.string.applause_login_error_API_EXCEPTION;
				break;
			case BAD_ENVIRONMENT:
				errorTextId = R.string.applause_login_error_BAD_ENVIRONMENT;
				break;
			case INTERNAL_ERROR:
				errorTextId = R.string.applause_login_error_BAD_ENVIRONMENT;
				break;
			default:
				errorTextId = R.string.applause_login_error_BAD_CREDENTIALS;
				break;
			}
			errorContainer.showError(errorTextId);
		} else {
			// On success the dialog is dismissed in both branches; a bootstrap permission of NONE
			// opens the app-disabled dialog instead of forwarding the response.
			if (response.bootstrap.permission == Permission.NONE) {
				dismiss();
				navigationCenter.showAppDisabledDialog();
			} else {
				dismiss();
				navigationCenter.onLoginFinished(response);
			}
		}
	}

	void performQuickLogin(final User user) {
		// Logs in with only the user's email and a null password.
		login(user.getEmail(), null);
	}

	@Override
	public void restoreState(final Bundle b) {
		super.restoreState(b);
		// A missing key yields -1, so the box is shown again, without its slide-in animation, only
		// if it was saved visible and an error id exists.
		errorTextId = b.getInt(ERROR_KEY, -1);
		if (b.getInt(ERROR_BOX) == View.VISIBLE && errorTextId != -1) {
			errorContainer.showErrorWithoutAnimation(errorTextId);
		}
		// Missing flags default to false, which hides both the loading view and the footer.
		loadingContainer.setVisibility(b.getBoolean(PROGRESS_VISIBLE_KEY, false) ? View.VISIBLE : View.GONE);
		footerContainer.setVisibility(b.getBoolean(FOOTER_VISIBLE_KEY, false) ? View.VISIBLE : View.GONE);
	}

	@Override
	public Bundle saveState() {
		final Bundle b = super.saveState();
		b.putInt(ERROR_KEY, errorTextId);
		// Stores the raw visibility constant, which restoreState compares with View.VISIBLE.
		b.putInt(ERROR_BOX, errorContainer.getVisibility());
		b.putBoolean(PROGRESS_VISIBLE_KEY, loadingContainer.getVisibility() == View.VISIBLE);
		b.putBoolean(FOOTER_VISIBLE_KEY, footerContainer.getVisibility() == View.VISIBLE);
		return b;
	}

	public void setIdentifyResponse(final IdentifyResponse identifyResponse) {
		this.identifyResponse = identifyResponse;
	}

	@Override
	public void show() {
		super.show();

		// These lookups need super.show() to have set up the dialog's layout first.
		loginContainer = (FrameLayout) findViewById(R.id.applause_login_container);
		// The layout id given to the constructor is inflated and placed inside the shared login
		// container.
		loginContainer.addView(LayoutInflater.from(context).inflate(contentLayoutId, null));

		loadingContainer = findViewById(R.id.applause_login_loading_container);

		errorContainer = (LoginErrorBox) findViewById(R.id.applause_login_error_container);

		txvAppVersion = (TextView) findViewById(R.id.applause_login_footer_version);
		footerContainer = findViewById(R.id.applause_login_footer_container);
		footerContainer.setOnClickListener(this);
		final String appVersion = getContext().getString(R.string.applause_login_app_version, appInfo.getVersion().toString());
		txvAppVersion.setText(appVersion);

		// The dialog opens with the form visible and the loading and error views hidden.
		loadingContainer.setVisibility(View.GONE);
		errorContainer.setVisibility(View.GONE);
	}

	public void showProgress() {
		loginContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
		errorContainer.setVisibility(View.GONE);
		footerContainer.setVisibility(View.GONE);

		final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the form's window token, since the form itself has just
		// been hidden.
		inputManager.hideSoftInputFromWindow(loginContainer.getWindowToken(), 0);
	}

}
