/*
 * Supplies the Android Handler binding from DaggerModule.provideHandler; which Looper the handler
 * uses is decided by the module, not here.
 */
package com.norvavo.android.inject;

import android.os.Handler;

import dagger.internal.Factory;

/**
 * Calls provideHandler on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideHandlerFactory implements Factory<Handler> {
  private final DaggerModule module;

  public DaggerModule$$ProvideHandlerFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {
    Handler result = module.provideHandler();
    // Null is refused with a NullPointerException, so no dependent posts to a missing handler.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Handler> create(DaggerModule module) {
    return new DaggerModule$$ProvideHandlerFactory(module);
  }
}
