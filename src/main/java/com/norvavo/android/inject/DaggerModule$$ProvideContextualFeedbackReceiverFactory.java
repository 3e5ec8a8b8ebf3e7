/*
 * Supplies the ContextualFeedbackReceiver binding by calling
 * DaggerModule.provideContextualFeedbackReceiver, which takes no arguments, so the module passed
 * to the constructor or create() is the only state.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.ContextualFeedbackReceiver;

import dagger.internal.Factory;

/**
 * Calls provideContextualFeedbackReceiver on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideContextualFeedbackReceiverFactory implements Factory<ContextualFeedbackReceiver> {
  private final DaggerModule module;

  public DaggerModule$$ProvideContextualFeedbackReceiverFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ContextualFeedbackReceiver get() {
    // Whether successive calls return the same receiver is up to the module method; this class
    // only checks the result for null and throws NullPointerException if so.
    ContextualFeedbackReceiver result = module.provideContextualFeedbackReceiver();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ContextualFeedbackReceiver> create(DaggerModule module) {
    return new DaggerModule$$ProvideContextualFeedbackReceiverFactory(module);
  }
}
