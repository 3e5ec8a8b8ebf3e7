/*
 * Shows a rating bar preset to a default taken from an integer resource. It stores each new rating
 * in the feedback model obtained from the injector.
 */
package com.norvavo.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public class FeedbackRatingFragment extends Fragment implements ApplauseRatingBar.OnRatingChangeListener {

    ApplauseRatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.applause_feedback_rating_fragment, container, false);
        int defaultRating = getResources().getInteger(R.integer.applause_default_rating);
        ratingBar = (ApplauseRatingBar) view.findViewById(R.id.applause_rating_bar);
        ratingBar.setOnRatingBarChangeListener(this);
        ratingBar.setRating(defaultRating);
        return view;
    }

    @Override
    public void onRatingChanged(int rating) {
        // Fetches the model from the injector on every change instead of keeping an injected
        // field.
        DaggerInjector.get().getFeedback().setRating(rating);
    }
}
