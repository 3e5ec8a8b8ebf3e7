/*
 * Dialog that collects free-text feedback. show() binds the title and text field and wires both
 * buttons: the negative one only dismisses, while the positive one copies the text into the shared
 * FeedbackModel, stores a clone in the session and clears the model. setTitleAndHint and
 * restoreState write to views found in show(), so show() must run first. The title, the hint and
 * the field's state are kept in the Bundle.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.FeedbackModel;

public class ProductionFeedbackDialog extends ApplauseDialog {

	public static final String FEEDBACK_TEXT = "text";

	public static final String FEEDBACK_HINT = "hint";

	public static final String FEEDBACK_TITLE = "title";

	TextView titleTv;

	EditText feedbackEt;

	public ProductionFeedbackDialog(final Context context) {
		super(context, R.layout.applause_production_feedback);
	}

	@Override
	public void restoreState(final Bundle b) {
		feedbackEt.onRestoreInstanceState(b.getParcelable(FEEDBACK_TEXT));
		// A missing hint key yields null, leaving the field with no hint.
		feedbackEt.setHint(b.getString(FEEDBACK_HINT));
		titleTv.setText(b.getString(FEEDBACK_TITLE));
		super.restoreState(b);
	}

	@Override
	public Bundle saveState() {
		final Bundle b = super.saveState();
		b.putParcelable(FEEDBACK_TEXT, feedbackEt.onSaveInstanceState());
		// The hint is saved only when it is non-empty.
		if (!TextUtils.isEmpty(feedbackEt.getHint())) {
			b.putString(FEEDBACK_HINT, String.valueOf(feedbackEt.getHint()));
		}
		b.putString(FEEDBACK_TITLE, String.valueOf(titleTv.getText()));
		return b;
	}

	public void setTitleAndHint(final String title, final String hint) {
		// Null or empty arguments leave the title and hint from the layout in place.
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(hint)) {
			feedbackEt.setHint(hint);
		}
	}

	@Override
	public void show() {
		super.show();
		titleTv = (TextView) findViewById(R.id.applause_production_feedback_dialog_title);
		feedbackEt = (EditText) findViewById(R.id.applause_production_feedback_dialog_hint);
		findViewById(R.id.applause_production_feedback_dialog_negative_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						dismiss();
					}
				});
		findViewById(R.id.applause_production_feedback_dialog_positive_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						final FeedbackModel model = DaggerInjector.get().getFeedback();
						model.setFeedback(String.valueOf(feedbackEt.getText()));
						// The session receives a clone, and the shared model is then cleared for
						// the next feedback.
						DaggerInjector.get().getSession().put((FeedbackModel) model.clone());
						model.clear();
						dismiss();
					}
				});

	}
}
