/*
 * Edits the expected result of a problem report and mirrors it into the injected BugModel.
 * onCreate injects the model and reads both label colours before onCreateView creates the views.
 * onFocusChange swaps the label between those colours as the field gains or loses focus. The
 * watchers are attached before the field is filled from the model, so the restored text also
 * reaches the label watcher and afterTextChanged.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvavo.android.R;
import com.norvavo.android.dialog.LoginDialogLabelWatcher;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;

import javax.inject.Inject;

public class ProblemExpectedResultFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener {

    @Inject
    BugModel bug;
    MagicLabel label;
    EditText editText;
    int labelColor, labelFocusedColor;

    @Override
    public void afterTextChanged(Editable editable) {
        // Copies the whole current text on each edit.
        bug.setExpectedResult(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DaggerInjector.get().inject(this);
        labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
        labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.applause_problem_expected_result_fragment, container, false);
        label = (MagicLabel) view.findViewById(R.id.applause_problem_expected_result_label);
        editText = (EditText) view.findViewById(R.id.applause_problem_expected_result_edittext);
        editText.addTextChangedListener(new LoginDialogLabelWatcher(label));
        editText.addTextChangedListener(this);
        // Both watchers are already attached here, so the label watcher reacts to the restored
        // text, and afterTextChanged stores that same value in the model again.
        editText.setText(bug.getExpectedResult());
        editText.setOnFocusChangeListener(this);
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean isFocused) {
        label.setTextColor(isFocused ? labelFocusedColor : labelColor);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
