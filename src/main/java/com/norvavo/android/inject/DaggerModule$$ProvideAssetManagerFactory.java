/*
 * Returns the AssetManager from DaggerModule.provideAssetManager, which reads it from the module's
 * own application context rather than from an injected Context. A null result raises a
 * NullPointerException instead of being returned.
 */
package com.norvavo.android.inject;

import android.content.res.AssetManager;

import dagger.internal.Factory;

public final class DaggerModule$$ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final DaggerModule module;

  public DaggerModule$$ProvideAssetManagerFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AssetManager get() {
    AssetManager result = module.provideAssetManager();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AssetManager> create(DaggerModule module) {
    return new DaggerModule$$ProvideAssetManagerFactory(module);
  }
}
