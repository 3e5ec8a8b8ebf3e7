/*
 * Produces a LayoutInflater from DaggerModule.provideLayoutInflater, feeding it the Context that
 * the injected Context provider returns when get() runs. The factory holds only the module and
 * that provider.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideLayoutInflater on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideLayoutInflaterFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Enforced only when assertions are on; a null provider would otherwise fail on the first
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LayoutInflater get() {
    // The Context is fetched anew on each call, before the module method runs, so an exception
    // from the provider prevents the module call.
    LayoutInflater result = module.provideLayoutInflater(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<LayoutInflater> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideLayoutInflaterFactory(module, contextProvider);
  }
}
