/*
 * Supplies BugModel instances for injection from DaggerModule.provideBug, with the module fixed at
 * construction.
 */
package com.norvavo.android.inject;

import com.norvavo.android.model.BugModel;

import dagger.internal.Factory;

/**
 * Calls provideBug on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideBugFactory implements Factory<BugModel> {
  private final DaggerModule module;

  public DaggerModule$$ProvideBugFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BugModel get() {
    BugModel result = module.provideBug();
    // A null from the module is never passed on; it becomes a NullPointerException at the point of
    // injection.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BugModel> create(DaggerModule module) {
    return new DaggerModule$$ProvideBugFactory(module);
  }
}
