/*
 * Supplies ShakeDetector instances to Dagger: create wraps the two providers in a factory, and
 * each get call pulls a SensorManager and a Configuration from them and builds a new detector, so
 * no instance is cached here.
 */
package com.norvavo.android.util;

import android.hardware.SensorManager;

import com.norvavo.android.config.Configuration;

import dagger.internal.Factory;
import javax.inject.Provider;

public final  class ShakeDetector$$Factory implements Factory<ShakeDetector> {
  private final Provider<SensorManager> sensorManagerProvider;

  private final Provider<Configuration> configurationProvider;

  public ShakeDetector$$Factory(Provider<SensorManager> sensorManagerProvider, Provider<Configuration> configurationProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in get.
    assert sensorManagerProvider != null;
    this.sensorManagerProvider = sensorManagerProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
  }

  @Override 
  public ShakeDetector get() {
    ShakeDetector result = new ShakeDetector(sensorManagerProvider.get(), configurationProvider.get());
    return result;
  }

  public static Factory<ShakeDetector> create(Provider<SensorManager> sensorManagerProvider, Provider<Configuration> configurationProvider) {
    return new ShakeDetector$$Factory(sensorManagerProvider, configurationProvider);
  }
}
