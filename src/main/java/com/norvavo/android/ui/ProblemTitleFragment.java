/*
 * Edits the bug title: the EditText is seeded from the injected BugModel, and every edit is
 * written back to it through afterTextChanged. A LoginDialogLabelWatcher on the same field drives
 * the MagicLabel, and focus switches the label between two colours read in onCreate.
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

public class ProblemTitleFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener {
  @Inject
  BugModel bug;
  MagicLabel label;
  EditText editText;

  int labelColor;
  int labelFocusedColor;

  @Override
  public void afterTextChanged(Editable s) {
    // Stores the whole text after each edit, including the one caused by setText in onCreateView,
    // so the model ends up holding the title it supplied.
    bug.setTitle(s.toString());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DaggerInjector.get().inject(this);
    // Both colours are read once, after injection, and reused on every focus change.
    labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
    labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.applause_problem_title_fragment, container, false);
    label = (MagicLabel) view.findViewById(R.id.applause_problem_title_label);
    editText = (EditText) view.findViewById(R.id.applause_problem_title_edittext);
    editText.addTextChangedListener(new LoginDialogLabelWatcher(label));
    editText.addTextChangedListener(this);
    // Both watchers are attached before setText, so the label watcher and the model also see the
    // initial title.
    editText.setText(bug.getTitle());
    editText.setOnFocusChangeListener(this);
    return view;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Focused shows the focused colour; losing focus restores the normal one.
    label.setTextColor(hasFocus ? labelFocusedColor : labelColor);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
