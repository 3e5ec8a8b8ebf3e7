/*
 * Supplies a SensorManager to the graph by passing a Context, taken from its provider on each
 * call, to the module's provideSensorManager. create and the constructor only store the module and
 * the provider; get does the work.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.hardware.SensorManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideSensorManager on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideSensorManagerFactory implements Factory<SensorManager> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideSensorManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorManager get() {
    SensorManager result = module.provideSensorManager(contextProvider.get());
    // A null from the module is turned into an exception here, so get never returns null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<SensorManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideSensorManagerFactory(module, contextProvider);
  }
}
