/*
 * Injects a FeedbackActivity by running the ReportActivity injector first and then setting
 * feedback from its provider, with one get() per call.
 */
package com.norvavo.android.ui;

import com.norvavo.android.model.FeedbackModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackActivity$$MembersInjector implements MembersInjector<FeedbackActivity> {
  private final MembersInjector<ReportActivity> supertypeInjector;
  private final Provider<FeedbackModel> feedbackProvider;

  public FeedbackActivity$$MembersInjector(MembersInjector<ReportActivity> supertypeInjector, Provider<FeedbackModel> feedbackProvider) {  
    // Checked only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert feedbackProvider != null;
    this.feedbackProvider = feedbackProvider;
  }

  public static MembersInjector<FeedbackActivity> create(MembersInjector<ReportActivity> supertypeInjector, Provider<FeedbackModel> feedbackProvider) {
    return new FeedbackActivity$$MembersInjector(supertypeInjector, feedbackProvider);
  }

  @Override public void injectMembers(FeedbackActivity instance) {
    // A null target is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // If the supertype injector throws, feedback stays unset.
    supertypeInjector.injectMembers(instance);
    instance.feedback = feedbackProvider.get();
  }
}
