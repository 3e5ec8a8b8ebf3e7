/*
 * Supplies the ExecutorService built by DaggerModule.provideSingleThreadExecutorService; that
 * method takes no arguments, so only the module is held.
 */
package com.norvavo.android.inject;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

public final class DaggerModule$$ProvideSingleThreadExecutorServiceFactory implements Factory<ExecutorService> {
  public static Factory<ExecutorService> create(DaggerModule module) {
    return new DaggerModule$$ProvideSingleThreadExecutorServiceFactory(module);
  }

  private final DaggerModule module;

  public DaggerModule$$ProvideSingleThreadExecutorServiceFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // No executor is kept here, so whether repeated get() calls share one executor depends on the
    // module method.
    ExecutorService result = module.provideSingleThreadExecutorService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
