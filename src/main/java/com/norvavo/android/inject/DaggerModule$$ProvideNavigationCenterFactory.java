/*
 * Serves NavigationCenter instances via DaggerModule.provideNavigationCenter, taking no injected
 * inputs; get() is a direct delegation plus a null guard.
 */
package com.norvavo.android.inject;

import com.norvavo.android.navigation.NavigationCenter;

import dagger.internal.Factory;

/**
 * Calls provideNavigationCenter on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideNavigationCenterFactory implements Factory<NavigationCenter> {
  private final DaggerModule module;

  public DaggerModule$$ProvideNavigationCenterFactory(DaggerModule module) {
    // Assertion-only check; with assertions off, a null module fails at the first get() instead.
    assert module != null;
    this.module = module;
  }

  @Override
  public NavigationCenter get() {
    NavigationCenter result = module.provideNavigationCenter();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Static alternative to the constructor, returning the Factory interface type.
   */
  public static Factory<NavigationCenter> create(DaggerModule module) {
    return new DaggerModule$$ProvideNavigationCenterFactory(module);
  }
}
