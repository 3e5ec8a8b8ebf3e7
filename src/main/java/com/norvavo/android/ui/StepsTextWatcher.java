/*
 * Keeps one StepView's text in step with the BugModel's actions, and adjusts the rows through
 * UiOperations. Typing into the trailing row appends a new action, while editing any other row
 * overwrites its action. Losing focus on an empty, non-trailing row removes that action and its
 * view. attach is the entry point, and it registers the watcher on the view for both text and
 * focus.
 */
package com.norvavo.android.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;

import javax.inject.Inject;

public class StepsTextWatcher implements TextWatcher, View.OnFocusChangeListener {

	@Inject
	BugModel bug;

	public static interface UiOperations {
		public void refreshViews(int position);
		public void addStepAfter(int position);
		public void removeViewAt(int position);
		public void propagateFocus(boolean hasFocus);
	}

	UiOperations stepsContainer;
	StepsAdapter stepsAdapter;
	StepView stepView;

	private StepsTextWatcher(StepView stepView, StepsAdapter stepsAdapter, UiOperations stepsContainer) {
		this.stepView = stepView;
		this.stepsAdapter = stepsAdapter;
		this.stepsContainer = stepsContainer;

		// Injection runs before the listeners are registered, so no callback sees a null bug.
		DaggerInjector.get().inject(this);

		stepView.addTextChangedListener(this);
		stepView.setOnFocusChangeListener(this);
	}

	public static StepsTextWatcher attach(StepView stepView, StepsAdapter stepsAdapter, UiOperations stepsContainer) {
		return new StepsTextWatcher(stepView, stepsAdapter, stepsContainer);
	}

	int getPosition() {
		return stepView.getPosition();
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Typing into the trailing row appends a new action. Example: with 2 actions, typing "x"
		// in row 2 adds action 2, and the next check then writes "x" into the same slot again.
		if (stepsAdapter.isLast(getPosition()) && !TextUtils.isEmpty(s)) {
			bug.addAction(s.toString());
			stepsContainer.refreshViews(ListView.INVALID_POSITION);
		}
		if (getPosition() < bug.getActionsCount()) {
			bug.setAction(getPosition(), s.toString());
		}
		// Rows refresh only when the length is exactly 1 or 0, which is when a row turns non-empty
		// or empty.
		if (!TextUtils.isEmpty(s)) {

			if (s.length() == 1) {
				stepsContainer.refreshViews(ListView.INVALID_POSITION);
			}
		}
		else {
			stepsContainer.refreshViews(ListView.INVALID_POSITION);
		}

		stepView.updateAddButton(stepsAdapter);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {

			// A non-trailing row is always below getActionsCount, so getAction reads a valid slot.
			if (!stepsAdapter.isLast(getPosition()) && 
					TextUtils.isEmpty(bug.getAction(getPosition()))) {
				bug.removeAction(getPosition());
				// The position is read before the refresh, so the view removed matches the action
				// removed.
				stepsContainer.removeViewAt(getPosition());
				stepsContainer.refreshViews(ListView.INVALID_POSITION);
			}
		}
		// Focus is passed on in every case, including after a removal.
		stepsContainer.propagateFocus(hasFocus);

	}

}
