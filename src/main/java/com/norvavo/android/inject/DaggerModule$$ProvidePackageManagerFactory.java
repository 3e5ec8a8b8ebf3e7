/*
 * Obtains a PackageManager by reading a Context from the injected provider and passing it to
 * DaggerModule.providePackageManager. The module and the Context provider are the only state, and
 * both are fixed in the constructor. get() throws a NullPointerException when the module yields
 * null.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls providePackageManager on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final DaggerModule module;
  /**
   * Read on each get(), so the module sees whichever Context the provider returns at that moment.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvidePackageManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    PackageManager result = module.providePackageManager(contextProvider.get());
    // Keeps get() from ever returning null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PackageManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvidePackageManagerFactory(module, contextProvider);
  }
}
