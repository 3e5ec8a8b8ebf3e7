/*
 * Supplies the CameraImportManager binding through DaggerModule.provideCameraImportManager, which
 * takes no arguments, so the only state held is the module given at construction or by create().
 */
package com.norvavo.android.inject;

import com.norvavo.android.report.camera.CameraImportManager;

import dagger.internal.Factory;

/**
 * Calls provideCameraImportManager on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideCameraImportManagerFactory implements Factory<CameraImportManager> {
  private final DaggerModule module;

  public DaggerModule$$ProvideCameraImportManagerFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CameraImportManager get() {
    CameraImportManager result = module.provideCameraImportManager();
    // Null is refused with a NullPointerException, so anything injected with this type gets a
    // non-null reference.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CameraImportManager> create(DaggerModule module) {
    return new DaggerModule$$ProvideCameraImportManagerFactory(module);
  }
}
