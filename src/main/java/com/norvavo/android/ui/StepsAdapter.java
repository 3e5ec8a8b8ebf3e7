/*
 * Maps a BugModel's actions onto StepView rows, adding one trailing row for entering a new action.
 * The constructor injects its fields, so it needs the injector to be ready.
 */
package com.norvavo.android.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;

import javax.inject.Inject;

public class StepsAdapter  {

	@Inject
	LayoutInflater layoutInflater;
	
	@Inject
	BugModel bug;


	public StepsAdapter() {
		DaggerInjector.get().inject(this);
	}
	
	public int getCount() {
		// Example: two actions give 3 rows, the last one blank.
		return bug.getActionsCount()+1;
	}

	String getItem(int position) {
		// Returns null for the trailing row, which isEmpty then treats as empty.
		return (position < bug.getActionsCount() ? bug.getAction(position) : null);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		StepView stepView = (StepView) convertView;
		if (stepView == null) {
			
			stepView = (StepView) layoutInflater.inflate(R.layout.applause_problem_action_performed_step, parent, false);
		}
		
		
		stepView.setPosition(position);
		
		// The trailing row's text is left untouched, so a recycled view keeps whatever it held.
		if (position < bug.getActionsCount()) {
			String text = bug.getAction(position);
			// setText fires the attached TextWatchers, such as StepsTextWatcher, which write back
			// into the bug and refresh rows. Skipping equal text avoids that round trip.
			if (!stepView.getText().equals(text)) {
				stepView.setText(text);
			}
		}
		
		return stepView;
	}

	public boolean isEmpty(int position) {
		return TextUtils.isEmpty(getItem(position));
	}

	/**
	 * Example: with 2 actions, only position 2 is last.
	 */
	public boolean isLast(int position) {
		return position == getCount()-1;
	}
	

	
}
