/*
 * Builds a PasswordLoginDialog through DaggerModule.providePasswordLoginDialog, supplying the
 * Context that the injected provider returns at call time. No dialog is kept between calls, and a
 * null dialog from the module causes a NullPointerException.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.PasswordLoginDialog;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls providePasswordLoginDialog on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvidePasswordLoginDialogFactory implements Factory<PasswordLoginDialog> {
  private final DaggerModule module;
  /**
   * Source of the Context handed to the module on each get().
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvidePasswordLoginDialogFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Runs only with assertions enabled; a null provider otherwise fails when get() first calls
    // it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PasswordLoginDialog get() {
    PasswordLoginDialog result = module.providePasswordLoginDialog(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PasswordLoginDialog> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    // Convenience constructor call typed as Factory<PasswordLoginDialog>.
    return new DaggerModule$$ProvidePasswordLoginDialogFactory(module, contextProvider);
  }
}
