/*
 * Obtains Resources by reading a Context from the injected provider and passing it to
 * DaggerModule.provideResources on each get(). The factory keeps no Resources object, and a null
 * result from the module raises a NullPointerException.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideResources on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideResourcesFactory implements Factory<Resources> {
  private final DaggerModule module;
  /**
   * Read only in get(), so the Context used is whatever the provider returns at that time.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideResourcesFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Active only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    Resources result = module.provideResources(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Resources> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideResourcesFactory(module, contextProvider);
  }
}
