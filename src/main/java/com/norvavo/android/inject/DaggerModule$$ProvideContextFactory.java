/*
 * Supplies the Context binding from DaggerModule.provideContext, with no input beyond the module
 * kept from construction.
 */
package com.norvavo.android.inject;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Calls provideContext on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideContextFactory implements Factory<Context> {
  private final DaggerModule module;

  public DaggerModule$$ProvideContextFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null Context from the module is refused with a NullPointerException, so no dependent
    // receives null.
    Context result = module.provideContext();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Context> create(DaggerModule module) {
    return new DaggerModule$$ProvideContextFactory(module);
  }
}
