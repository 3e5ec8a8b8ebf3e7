/*
 * Supplies Android's ContentResolver by handing a Context from its provider to
 * DaggerModule.provideContentResolver whenever get() is called. Only the module and the Context
 * provider are stored, both fixed at construction.
 */
package com.norvavo.android.inject;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideContentResolver on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideContentResolverFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // The Context is asked for first; a null resolver from the module is not returned but raised
    // as a NullPointerException at injection time.
    ContentResolver result = module.provideContentResolver(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ContentResolver> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideContentResolverFactory(module, contextProvider);
  }
}
