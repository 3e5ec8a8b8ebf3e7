/*
 * Supplies a ShakeDetector by taking a SensorManager from its provider and passing it to
 * DaggerModule.provideShakeDetector. create is a static shortcut for the constructor; get() may be
 * called any number of times and throws rather than return null.
 */
package com.norvavo.android.inject;

import android.hardware.SensorManager;

import com.norvavo.android.util.ShakeDetector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideShakeDetectorFactory implements Factory<ShakeDetector> {
  public static Factory<ShakeDetector> create(
      DaggerModule module,
      Provider<SensorManager> sensorManagerProvider) {
    return new DaggerModule$$ProvideShakeDetectorFactory(
        module, sensorManagerProvider);
  }

  private final DaggerModule module;
  private final Provider<SensorManager> sensorManagerProvider;

  public DaggerModule$$ProvideShakeDetectorFactory(
      DaggerModule module,
      Provider<SensorManager> sensorManagerProvider) {
    // These asserts only take effect when Java assertions are enabled; without them a null
    // argument is stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert sensorManagerProvider != null;
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public ShakeDetector get() {
    ShakeDetector result = module.provideShakeDetector(sensorManagerProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
