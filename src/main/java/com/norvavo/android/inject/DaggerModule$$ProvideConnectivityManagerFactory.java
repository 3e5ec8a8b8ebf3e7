/*
 * Supplies Android's ConnectivityManager by giving a Context from its provider to
 * DaggerModule.provideConnectivityManager at each get(). The module and provider are set once in
 * the constructor, which create() calls with the same arguments.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideConnectivityManager on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideConnectivityManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // If the module yields null for the Context it was given, the factory throws
    // NullPointerException instead of injecting null, so dependents never receive a missing
    // manager.
    ConnectivityManager result = module.provideConnectivityManager(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ConnectivityManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideConnectivityManagerFactory(module, contextProvider);
  }
}
