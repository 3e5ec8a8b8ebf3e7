/*
 * Supplies a LocationManager by calling DaggerModule.provideLocationManager with a Context drawn
 * from the injected provider. Each get() repeats both steps, so the factory keeps no
 * LocationManager between calls; the module decides whether returned instances are shared.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideLocationManager on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final DaggerModule module;
  /**
   * Source of the Context argument; it is read once per get() and never at construction.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideLocationManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    LocationManager result = module.provideLocationManager(contextProvider.get());
    // A null manager stops here with a NullPointerException instead of reaching the injection
    // target.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<LocationManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideLocationManagerFactory(module, contextProvider);
  }
}
