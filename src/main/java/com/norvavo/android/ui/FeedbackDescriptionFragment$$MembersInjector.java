/*
 * Fills the injected fields of a FeedbackDescriptionFragment. injectMembers first runs the
 * Fragment supertype injector and then sets feedback from the provider, so the field holds
 * whatever instance the provider returns at that call.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.FeedbackModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackDescriptionFragment$$MembersInjector implements MembersInjector<FeedbackDescriptionFragment> {

    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<FeedbackModel> feedbackProvider;

    public FeedbackDescriptionFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector,
            Provider<FeedbackModel> feedbackProvider) {
        // These asserts run only when Java assertions are enabled; without them a null argument is
        // stored and fails later, when injectMembers uses it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert feedbackProvider != null;
        this.feedbackProvider = feedbackProvider;
    }

    public static MembersInjector<FeedbackDescriptionFragment> create(MembersInjector<Fragment> supertypeInjector,
            Provider<FeedbackModel> feedbackProvider) {
        return new FeedbackDescriptionFragment$$MembersInjector(supertypeInjector, feedbackProvider);
    }

    @Override
    public void injectMembers(FeedbackDescriptionFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot javax.inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // This runs after the supertype injection, so the subclass field is set last.
        instance.feedback = feedbackProvider.get();
    }
}
