/*
 * Supplies a VersionProvider by calling DaggerModule.provideVersion on the module stored at
 * construction, with no further dependencies.
 */
package com.norvavo.android.inject;

import com.norvavo.android.util.VersionProvider;

import dagger.internal.Factory;

public final class DaggerModule$$ProvideVersionFactory implements Factory<VersionProvider> {
  public static Factory<VersionProvider> create(DaggerModule module) {
    return new DaggerModule$$ProvideVersionFactory(module);
  }

  private final DaggerModule module;

  public DaggerModule$$ProvideVersionFactory(DaggerModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public VersionProvider get() {
    VersionProvider result = module.provideVersion();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
