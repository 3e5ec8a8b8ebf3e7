/*
 * Supplies ApiInterface instances by pulling a Context and a NetworkInterface from their providers
 * and passing both to DaggerModule.provideApiInterface on each get(). Nothing is cached here, so
 * each get() repeats the module's INTERNET permission check, and the constructor only stores its
 * three collaborators.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.NetworkInterface;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public DaggerModule$$ProvideApiInterfaceFactory(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<NetworkInterface> networkInterfaceProvider) {
    // These assert checks run only when Java assertions are enabled; with them off, a null
    // argument is stored and only fails on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkInterfaceProvider != null;
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  @Override
  public ApiInterface get() {
    ApiInterface result = module.provideApiInterface(contextProvider.get(), networkInterfaceProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ApiInterface> create(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new DaggerModule$$ProvideApiInterfaceFactory(module, contextProvider, networkInterfaceProvider);
  }
}
