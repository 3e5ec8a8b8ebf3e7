/*
 * Supplies a TutorialDialog by reading a Context from its provider and handing it to
 * DaggerModule.provideTutorialDialog. create and the public constructor are equivalent ways to
 * build it, each taking the module and the Context provider.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.tutorial.TutorialDialog;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideTutorialDialogFactory implements Factory<TutorialDialog> {
  public static Factory<TutorialDialog> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideTutorialDialogFactory(
        module, contextProvider);
  }

  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideTutorialDialogFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TutorialDialog get() {
    TutorialDialog result = module.provideTutorialDialog(contextProvider.get());
    // The module must return a non-null dialog; a null result is turned into a
    // NullPointerException before it can reach the caller.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
