/*
 * Supplies FeedbackModel instances from DaggerModule.provideFeedback, keeping only the module
 * given to the constructor or create().
 */
package com.norvavo.android.inject;

import com.norvavo.android.model.FeedbackModel;

import dagger.internal.Factory;

/**
 * Calls provideFeedback on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideFeedbackFactory implements Factory<FeedbackModel> {
  private final DaggerModule module;

  public DaggerModule$$ProvideFeedbackFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FeedbackModel get() {
    FeedbackModel result = module.provideFeedback();
    // The module's result is returned unchanged unless it is null, in which case injection fails
    // with a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<FeedbackModel> create(DaggerModule module) {
    return new DaggerModule$$ProvideFeedbackFactory(module);
  }
}
