/*
 * Produces an android.graphics.Point from DaggerModule.provideScreenSizePortrait, which receives
 * the WindowManager currently returned by the injected provider. Each get() repeats the lookup and
 * the module call. The Point therefore reflects the module's computation at call time rather than
 * a value fixed at construction.
 */
package com.norvavo.android.inject;

import android.graphics.Point;
import android.view.WindowManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideScreenSizePortrait on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideScreenSizePortraitFactory implements Factory<Point> {
  private final DaggerModule module;
  /**
   * Source of the WindowManager argument, requested once per get().
   */
  private final Provider<WindowManager> windowManagerProvider;

  public DaggerModule$$ProvideScreenSizePortraitFactory(
      DaggerModule module,
      Provider<WindowManager> windowManagerProvider) {
    assert module != null;
    this.module = module;
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
  }

  @Override
  public Point get() {
    Point result = module.provideScreenSizePortrait(windowManagerProvider.get());
    // A null Point is refused with a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Point> create(
      DaggerModule module,
      Provider<WindowManager> windowManagerProvider) {
    return new DaggerModule$$ProvideScreenSizePortraitFactory(module, windowManagerProvider);
  }
}
