/*
 * Shows a checkbox for including a screenshot and passes each change of its state to the hosting
 * activity through the Toggle callback. onAttach sets the callback before onCreateView wires the
 * checkbox to this fragment, so toggle is already set when a check event arrives.
 */
package com.norvavo.android.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norvavo.android.R;

public class FeedbackAttachScreenshotFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    CheckBox checkBox;
    Toggle toggle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement Toggle, the cast fails and the no-op EMPTY callback
        // is used instead, so onCheckedChanged needs no null check.
        try {
            toggle = (Toggle) activity;
        } catch (ClassCastException e) {
            // the hosting activity doesn't handle previews
            toggle = Toggle.EMPTY;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {
        toggle.showPreview(isChecked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.applause_feedback_attach_screenshot_fragment, container, false);
        checkBox = (CheckBox) view.findViewById(R.id.applause_feedback_include_screenshot_check_box);
        checkBox.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * The host activity implements this to show or hide the screenshot preview; EMPTY ignores
     * every call.
     */
    public static interface Toggle {
        public void showPreview(boolean shouldShow);

        public static final Toggle EMPTY = new Toggle() {
            @Override
            public void showPreview(boolean shouldShow) {
            }
        };
    }
}
