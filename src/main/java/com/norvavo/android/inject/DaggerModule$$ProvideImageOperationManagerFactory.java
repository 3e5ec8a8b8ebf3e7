/*
 * Exposes DaggerModule.provideImageOperationManager as a Factory<ImageOperationManager>. The
 * module is the only state and is fixed at construction; get() returns the module's result
 * unchanged unless it is null.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.ImageOperationManager;

import dagger.internal.Factory;

/**
 * Calls provideImageOperationManager on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideImageOperationManagerFactory implements Factory<ImageOperationManager> {
  private final DaggerModule module;

  public DaggerModule$$ProvideImageOperationManagerFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImageOperationManager get() {
    ImageOperationManager result = module.provideImageOperationManager();
    // A null from the module is rejected here, so callers of get() never see null; the exception
    // message names the non-@Nullable @Provides rule.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Static entry point with the same effect as the constructor, returned under the Factory
   * interface type.
   */
  public static Factory<ImageOperationManager> create(DaggerModule module) {
    return new DaggerModule$$ProvideImageOperationManagerFactory(module);
  }
}
