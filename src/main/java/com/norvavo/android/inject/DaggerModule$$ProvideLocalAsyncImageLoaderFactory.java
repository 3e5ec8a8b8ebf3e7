/*
 * Wraps DaggerModule.provideLocalAsyncImageLoader as a Factory<LocalAsyncImageLoader>. get() takes
 * no inputs beyond the stored module and passes the module's result through after a null check.
 */
package com.norvavo.android.inject;

import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import dagger.internal.Factory;

/**
 * Calls provideLocalAsyncImageLoader on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideLocalAsyncImageLoaderFactory implements Factory<LocalAsyncImageLoader> {
  private final DaggerModule module;

  public DaggerModule$$ProvideLocalAsyncImageLoaderFactory(DaggerModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalAsyncImageLoader get() {
    LocalAsyncImageLoader result = module.provideLocalAsyncImageLoader();
    // Rejecting null here keeps the contract of a non-@Nullable binding: consumers either get an
    // instance or an exception.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<LocalAsyncImageLoader> create(DaggerModule module) {
    return new DaggerModule$$ProvideLocalAsyncImageLoaderFactory(module);
  }
}
