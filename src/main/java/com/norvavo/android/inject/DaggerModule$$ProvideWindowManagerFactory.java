/*
 * Supplies a WindowManager by passing a Context from its provider to
 * DaggerModule.provideWindowManager. Each get() reads the Context provider again and calls the
 * module afresh; the object keeps no result between calls.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.view.WindowManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideWindowManagerFactory implements Factory<WindowManager> {
  public static Factory<WindowManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideWindowManagerFactory(
        module, contextProvider);
  }

  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideWindowManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WindowManager get() {
    // A null WindowManager is rejected below, so callers may rely on a non-null value.
    WindowManager result = module.provideWindowManager(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
