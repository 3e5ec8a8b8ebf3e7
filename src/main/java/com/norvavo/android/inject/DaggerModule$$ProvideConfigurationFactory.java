/*
 * Supplies the Configuration binding from DaggerModule.provideConfiguration, which takes no
 * arguments; the module is the only state kept.
 */
package com.norvavo.android.inject;

import com.norvavo.android.config.Configuration;

import dagger.internal.Factory;

/**
 * Calls provideConfiguration on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideConfigurationFactory implements Factory<Configuration> {
  private final DaggerModule module;

  public DaggerModule$$ProvideConfigurationFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Configuration get() {
    Configuration result = module.provideConfiguration();
    // Whether callers share one Configuration depends on what provideConfiguration returns; this
    // class only forbids null by throwing NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Configuration> create(DaggerModule module) {
    return new DaggerModule$$ProvideConfigurationFactory(module);
  }
}
