package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvavo.android.R;
import com.norvavo.android.dialog.LoginDialogLabelWatcher;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;

import javax.inject.Inject;

/**
 * Lets the user click through a series of steps, and to add a new step to get
 * to the error condition.
 */
public class ProblemActionPerformedFragment extends Fragment implements StepsTextWatcher.UiOperations {

    @Inject
    BugModel bug;
    StepsAdapter stepsAdapter;
    LinearLayout stepsContainer;
    MagicLabel label;
    int labelColor, labelFocusedColor;
    LoginDialogLabelWatcher labelWatcher;

    /**
     * Inserts an empty step right after position and then focuses the new step.
     */
    @Override
    public void addStepAfter(int position) {
        bug.addAction(position + 1, "");
        refreshViews(position + 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DaggerInjector.get().inject(this);
        stepsAdapter = new StepsAdapter();
        labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
        labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.applause_problem_action_performed_fragment, container, false);
        stepsContainer = (LinearLayout) view.findViewById(R.id.applause_steps_container);
        label = (MagicLabel) view.findViewById(R.id.applause_problem_action_performed_label);
        labelWatcher = new LoginDialogLabelWatcher(label);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empty steps are dropped from the model before the views are rebuilt. When that leaves the
        // views out of step with the model, they are all made anew. INVALID_POSITION is never a
        // valid index, so no step takes focus.
        bug.cleanupEmptyActionsPerformed();
        if (stepsContainer.getChildCount() != stepsAdapter.getCount()) {
            stepsContainer.removeAllViews();
        }
        refreshViews(ListView.INVALID_POSITION);
    }

    @Override
    public void propagateFocus(boolean isFocused) {
        label.setTextColor(isFocused ? labelFocusedColor : labelColor);
    }

    // Rebinds existing step views and adds new ones for steps that have no view yet.
    @Override
    public void refreshViews(int focusPosition) {
        // Existing children are rebound in place, and only indices without a child get a new view.
        // The container order must therefore match the adapter order, with removals done through
        // removeViewAt, or of all views at once in onResume.
        for (int i = 0; i < stepsAdapter.getCount(); i++) {
            View currentChild = stepsContainer.getChildAt(i);
            StepView view = (StepView) stepsAdapter.getView(i, currentChild, stepsContainer);
            view.setUiOperations(this);
            // The label watcher is taken off every step and put back on step 0 only. After inserts
            // and removals, only the current first step drives the label.
            view.removeTextChangedListener(labelWatcher);
            if (i == 0) {
                view.addTextChangedListener(labelWatcher);
            }
            if (currentChild == null) {
                // The steps text watcher is attached only to newly added views, so rebinding never
                // stacks a second watcher on the same view.
                StepsTextWatcher.attach(view, stepsAdapter, this);
                stepsContainer.addView(view, i);
            }
            view.updateAddButton(stepsAdapter);
            if (i == focusPosition) {
                view.requestFocus();
            }
        }

        // The label is shown once the first step has text. It is never hidden here.
        if (bug.getActionsCount() > 0 && !TextUtils.isEmpty(bug.getAction(0)) && label.getVisibility() == View.INVISIBLE) {
            label.show();
        }
    }

    @Override
    public void removeViewAt(int i) {
        stepsContainer.removeViewAt(i);
    }
}
