/*
 * Shows one numbered, editable step with an add-after button, and wraps an EditText whose text,
 * watchers and focus events it forwards. Position is 0-based and the label shows position plus
 * one. Focus changes recolor the label before reaching any registered listener. onFinishInflate
 * must run before the other methods, since it looks up the child views they use. updateAddButton
 * asks a StepsAdapter whether the button should show.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvavo.android.R;

public class StepView extends FrameLayout implements View.OnFocusChangeListener {

	EditText editText;
	TextView textView;
	/**
	 * Stays -1 until setPosition is called.
	 */
	int position = -1;
	/**
	 * Outside focus listener; the EditText's own focus listener is this view, which recolors and
	 * then forwards here.
	 */
	OnFocusChangeListener listener;
	int labelColor;
	int labelFocusedColor;
	TextView addAfterButton;
	
	/**
	 * Must be set before the add-after button is clicked, because the click calls it without a
	 * null check.
	 */
	StepsTextWatcher.UiOperations uiOperations;
	
	public StepView(Context context) {
		super(context);
	}
	
	
	
	public StepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public StepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}



	public void setUiOperations(StepsTextWatcher.UiOperations uiOperations) {
		this.uiOperations = uiOperations;	
	}

	
	/**
	 * Watchers go on the inner EditText, so they see typed text rather than changes to the frame.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}
	
	public void removeTextChangedListener(TextWatcher watcher) {
		editText.removeTextChangedListener(watcher);
	}
	
	public void setText(String text) {
		editText.setText(text);
	}
	
	public String getText() {
		return editText.getText().toString();
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		editText = (EditText) findViewById(R.id.applause_problem_action_performed_edittext);
		textView = (TextView) findViewById(R.id.applause_problem_action_performed_position);
		addAfterButton = (TextView) findViewById(R.id.applause_problem_action_performed_add_after);
		addAfterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onAddAfterButtonClicked();
			}
		});
		// Both colors are read once at inflation and reused on every focus change.
		labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
		labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
	}

	private void onAddAfterButtonClicked() {
		uiOperations.addStepAfter(getPosition());
	}

	public void setPosition(int position) {
		this.position = position;
		// Example: position 0 shows "1" with the first-step hint; position 2 shows "3" with the
		// follow-up hint.
		textView.setText(String.valueOf(position+1));
		
		if (position == 0) {
			editText.setHint(R.string.applause_problem_action_performed_label);
		}
		else {
			editText.setHint(R.string.applause_problem_action_performed_hint_more);
		}
	}

	public int getPosition() {
		return position;
	}

	public void showAddAfterButton(boolean show) {
		addAfterButton.setVisibility((show ? View.VISIBLE :View.GONE));
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.listener = listener;
		editText.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		textView.setTextColor((hasFocus ? labelFocusedColor : labelColor));
		if (listener != null) {
			listener.onFocusChange(v, hasFocus);
		}
		
	}

	/**
	 * The button is hidden on the last row and whenever the next row is empty. Otherwise it shows
	 * only if this row has text. Example: actions "a" and "b" give 3 rows. Row 1 is not last, but
	 * row 2 has no item and counts as empty, so the button is hidden. Row 0 has a non-empty next
	 * row and the text "a", so it is shown.
	 */
	public void updateAddButton(StepsAdapter adapter) {
		
		if(adapter.isLast(getPosition())) {
			showAddAfterButton(false);
		}
		else if (adapter.isEmpty(getPosition()+1)) {
			showAddAfterButton(false);
		}
		else if (!TextUtils.isEmpty(getText())) {
			showAddAfterButton(true);
		}
		else {
			showAddAfterButton(false);
		}
	}
	
}
