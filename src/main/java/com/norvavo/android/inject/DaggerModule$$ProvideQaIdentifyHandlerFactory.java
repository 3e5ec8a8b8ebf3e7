/*
 * Supplies QaIdentifyHandler objects by calling DaggerModule.provideQaIdentifyHandler on each
 * get(); no inputs besides the module are involved.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.QaIdentifyHandler;

import dagger.internal.Factory;

/**
 * Calls provideQaIdentifyHandler on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideQaIdentifyHandlerFactory implements Factory<QaIdentifyHandler> {
  private final DaggerModule module;

  public DaggerModule$$ProvideQaIdentifyHandlerFactory(DaggerModule module) {
    // Assertion-only guard; with assertions disabled a null module gets through to get().
    assert module != null;
    this.module = module;
  }

  @Override
  public QaIdentifyHandler get() {
    QaIdentifyHandler result = module.provideQaIdentifyHandler();
    // Null is not allowed for this binding, so it becomes a NullPointerException here.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<QaIdentifyHandler> create(DaggerModule module) {
    return new DaggerModule$$ProvideQaIdentifyHandlerFactory(module);
  }
}
