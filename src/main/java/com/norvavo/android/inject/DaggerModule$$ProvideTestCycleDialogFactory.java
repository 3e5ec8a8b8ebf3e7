/*
 * Supplies a TestCycleDialog: get() fetches a Context from its provider, passes it to
 * DaggerModule.provideTestCycleDialog and returns the result, throwing instead of returning null.
 * Because get() runs the module method again on each call, any single-instance behaviour must come
 * from the module or from whoever holds this factory, not from this class.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.TestCycleDialog;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideTestCycleDialogFactory implements Factory<TestCycleDialog> {
  public static Factory<TestCycleDialog> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideTestCycleDialogFactory(
        module, contextProvider);
  }

  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideTestCycleDialogFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TestCycleDialog get() {
    TestCycleDialog result = module.provideTestCycleDialog(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
