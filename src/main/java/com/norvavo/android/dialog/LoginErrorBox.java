/*
 * Shows a login error message in a box that slides in, then slides out and hides itself when its
 * close button is tapped. showError sets the text and makes the box visible before starting the
 * slide-in animation; showErrorWithoutAnimation does only the first step, which restoreState uses.
 * The box listens both for the close click and for the slide-out animation, and the box is set to
 * GONE only in onAnimationEnd.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;

public class LoginErrorBox extends LinearLayout implements View.OnClickListener,
		Animation.AnimationListener {

	TextView errorText;

	View closeButton;

	public LoginErrorBox(final Context context) {
		super(context);
	}

	public LoginErrorBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onClick(final View v) {
		final Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.applause_login_error_box_slide_out);
		anim.setAnimationListener(this);
		startAnimation(anim);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation, so errorText is null until this runs and the
		// close button is wired here.
		errorText = (TextView) findViewById(R.id.applause_login_error_text);
		closeButton = findViewById(R.id.applause_login_error_close);
		closeButton.setOnClickListener(this);
	}

	public void showError(final int errorTextId) {
		showErrorWithoutAnimation(errorTextId);
		startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.applause_login_error_box_slide_in));
	}

	public void showErrorWithoutAnimation(final int errorTextId) {
		errorText.setText(errorTextId);
		setVisibility(View.VISIBLE);
	}

}
