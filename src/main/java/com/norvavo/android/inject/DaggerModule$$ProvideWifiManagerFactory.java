/*
 * Supplies a WifiManager: get() takes a Context from its provider, gives it to
 * DaggerModule.provideWifiManager and returns the result. The Context provider is queried on every
 * call, and a null from the module ends in a NullPointerException rather than an injected null.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideWifiManagerFactory implements Factory<WifiManager> {
  public static Factory<WifiManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideWifiManagerFactory(
        module, contextProvider);
  }

  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideWifiManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    // These asserts are skipped unless assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    WifiManager result = module.provideWifiManager(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
