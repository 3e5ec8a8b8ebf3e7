/*
 * Serves ScreenshotHelper instances by delegating to DaggerModule.provideScreenshotHelper, with
 * the module as the factory's only state.
 */
package com.norvavo.android.inject;

import com.norvavo.android.report.ScreenshotHelper;

import dagger.internal.Factory;

/**
 * Calls provideScreenshotHelper on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideScreenshotHelperFactory implements Factory<ScreenshotHelper> {
  private final DaggerModule module;

  public DaggerModule$$ProvideScreenshotHelperFactory(DaggerModule module) {
    // Checked only with assertions enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ScreenshotHelper get() {
    ScreenshotHelper result = module.provideScreenshotHelper();
    // Null is rejected, so consumers always receive either an instance or an exception.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ScreenshotHelper> create(DaggerModule module) {
    return new DaggerModule$$ProvideScreenshotHelperFactory(module);
  }
}
