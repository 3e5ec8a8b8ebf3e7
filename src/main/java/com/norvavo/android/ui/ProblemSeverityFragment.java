package com.norvavo.android.ui;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.protocol.model.Severity;

import javax.inject.Inject;

public class ProblemSeverityFragment extends Fragment implements SeekBar.OnSeekBarChangeListener
{
  @Inject
  BugModel bug;
  SeekBar severitySeekBar;
  TextView severityTextView;
  float pointsPerStep;

  /**
   * Snaps a raw seek position to the nearest severity, moves the thumb exactly onto that step and
   * stores it in the bug. With a max of 99 and four severities, 60 / 33 = 1.8 rounds to 2 and the
   * bar jumps to 66.
   */
  void normalizeProgress(int seekProgress) {
    Severity severity = Severity.fromInt(Math.round(seekProgress / pointsPerStep));
    float progress = severity.getValue() * pointsPerStep;
    severitySeekBar.setProgress((int) progress);
    bug.setSeverity(severity);
    updateProgress(severity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    DaggerInjector.get().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.applause_problem_severity_fragment, container, false);
    severitySeekBar = (SeekBar) view.findViewById(R.id.applause_problem_severity_seekbar);
    severitySeekBar.setOnSeekBarChangeListener(this);
    severityTextView = (TextView) view.findViewById(R.id.applause_problem_severity_textview);
    // Points between neighbouring severity steps. A max of 99 with four severities gives 33. This
    // must be set before setupTextViewAndProgress, which multiplies by it.
    pointsPerStep = (float) severitySeekBar.getMax() / (Severity.values().length - 1);
    setupTextViewAndProgress(bug.getSeverity());
    return view;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // While dragging, only the look follows the nearest step. The bug's severity is written only
    // when the touch ends.
    updateProgress(Severity.fromInt(Math.round(progress / pointsPerStep)));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    normalizeProgress(seekBar.getProgress());
  }

  void setupTextViewAndProgress(Severity severity) {
    float progress = severity.getValue() * pointsPerStep;
    severitySeekBar.setProgress((int) progress);
    severityTextView.setText(severity.getLabelRes());
    updateProgress(severity);
  }

  void updateProgress(Severity severity) {
    // The new progress drawable reuses the old one's bounds so it draws over the same area
    // straight away.
    Rect bounds = severitySeekBar.getProgressDrawable().getBounds();

    severitySeekBar.setProgressDrawable(severity.getProgressDrawable());
    severitySeekBar.getProgressDrawable().setBounds(bounds);
    severitySeekBar.setThumb(severity.getThumbDrawable());

    // Set the text accordingly.
    severityTextView.setTextColor(severity.getTextColor());
    severityTextView.setText(severity.getLabelRes());
  }
}
