/*
 * Exposes DaggerModule.provideNetworkExecutor as a Factory<NetworkExecutor>. Each get() asks the
 * module again, so any sharing of executors is up to the module.
 */
package com.norvavo.android.inject;

import com.norvavo.android.executors.NetworkExecutor;

import dagger.internal.Factory;

/**
 * Calls provideNetworkExecutor on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideNetworkExecutorFactory implements Factory<NetworkExecutor> {
  private final DaggerModule module;

  public DaggerModule$$ProvideNetworkExecutorFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkExecutor get() {
    NetworkExecutor result = module.provideNetworkExecutor();
    // Turns a null executor into an immediate NullPointerException, so the fault appears at the
    // injection point.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<NetworkExecutor> create(DaggerModule module) {
    return new DaggerModule$$ProvideNetworkExecutorFactory(module);
  }
}
