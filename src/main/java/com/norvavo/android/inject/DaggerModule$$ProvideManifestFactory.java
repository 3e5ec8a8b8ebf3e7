/*
 * Adapts DaggerModule.provideManifest, which returns a ManifestProvider, to
 * Factory<ManifestProvider>; the stored module is the only state.
 */
package com.norvavo.android.inject;

import com.norvavo.android.conditions.ManifestProvider;

import dagger.internal.Factory;

/**
 * Calls provideManifest on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideManifestFactory implements Factory<ManifestProvider> {
  private final DaggerModule module;

  public DaggerModule$$ProvideManifestFactory(DaggerModule module) {
    // Skipped when assertions are disabled, so without them a null module is accepted here.
    assert module != null;
    this.module = module;
  }

  @Override
  public ManifestProvider get() {
    ManifestProvider result = module.provideManifest();
    // Guarantees that get() returns non-null: a null from the module throws instead.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ManifestProvider> create(DaggerModule module) {
    return new DaggerModule$$ProvideManifestFactory(module);
  }
}
