/*
 * Edits the free-text feedback description and writes each edit into the injected FeedbackModel.
 * onCreate injects the model before onCreateView attaches this fragment as the text watcher, so
 * afterTextChanged has a model to write to. The hint comes from the hosting activity's intent when
 * that intent carries a HINT extra, and from a string resource otherwise. The soft keyboard is
 * kept hidden when the screen opens and is closed again whenever the field loses focus.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.FeedbackModel;

import javax.inject.Inject;

public class FeedbackDescriptionFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener {

    @Inject
    FeedbackModel feedback;
    EditText descriptionEditText;

    @Override
    public void afterTextChanged(Editable message) {
        // Copies the whole current text on each edit, so the model holds the latest full
        // description rather than the change alone.
        feedback.setFeedback(message.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DaggerInjector.get().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.applause_feedback_description_fragment, container, false);
        descriptionEditText = (EditText) view.findViewById(R.id.applause_report_message_edit);
        descriptionEditText.addTextChangedListener(this);
        descriptionEditText.setOnFocusChangeListener(this);

        // check to see if the client app is customizing the hint for the EditText
        Bundle extras = getActivity().getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and that case uses the default
        // hint as well.
        if (extras != null && extras.containsKey("HINT")) {
            descriptionEditText.setHint(extras.getString("HINT"));
        } else {
            descriptionEditText.setHint(R.string.applause_feedback_hint);
        }

        // hide soft input keyboard on startup
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Closes the keyboard through the window token of the view that lost focus; flags 0
            // asks for no special hide behaviour.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder token = view.getWindowToken();
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
