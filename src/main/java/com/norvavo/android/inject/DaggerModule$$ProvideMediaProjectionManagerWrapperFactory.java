/*
 * Creates a MediaProjectionManagerWrapper by passing the Context from the injected provider to
 * DaggerModule.provideMediaProjectionManagerWrapper. Construction only stores the module and the
 * provider. All the work, including fetching the Context, happens inside get(), and a null wrapper
 * raises a NullPointerException.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.util.MediaProjectionManagerWrapper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideMediaProjectionManagerWrapper on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideMediaProjectionManagerWrapperFactory implements Factory<MediaProjectionManagerWrapper> {
  private final DaggerModule module;
  /**
   * Supplies the Context argument and is consulted once per get().
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideMediaProjectionManagerWrapperFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Enforced only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaProjectionManagerWrapper get() {
    // The provider runs first; if it throws, the module method is never reached.
    MediaProjectionManagerWrapper result = module.provideMediaProjectionManagerWrapper(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<MediaProjectionManagerWrapper> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideMediaProjectionManagerWrapperFactory(module, contextProvider);
  }
}
