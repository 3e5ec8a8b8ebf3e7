/*
 * Produces a QuickLoginDialog by passing the Context from the injected provider to
 * DaggerModule.provideQuickLoginDialog. The factory stores only the module and the provider and
 * fetches the Context inside get() each time. It throws a NullPointerException for a null dialog.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.QuickLoginDialog;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideQuickLoginDialog on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideQuickLoginDialogFactory implements Factory<QuickLoginDialog> {
  private final DaggerModule module;
  /**
   * Provides the Context argument; it is never called in the constructor.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideQuickLoginDialogFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuickLoginDialog get() {
    // The provider is called first, then the module; an exception from the provider means the
    // module is not called.
    QuickLoginDialog result = module.provideQuickLoginDialog(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<QuickLoginDialog> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideQuickLoginDialogFactory(module, contextProvider);
  }
}
