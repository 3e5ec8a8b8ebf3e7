/*
 * Answers the Boolean camera binding by passing a Context from its provider to
 * DaggerModule.provideHasCamera on every get(), so the module is asked afresh each time.
 */
package com.norvavo.android.inject;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideHasCamera on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideHasCameraFactory implements Factory<Boolean> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideHasCameraFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // Unlike the other factories here, this one returns the module's answer without a null check.
    return module.provideHasCamera(contextProvider.get());
  }

  public static Factory<Boolean> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideHasCameraFactory(module, contextProvider);
  }
}
