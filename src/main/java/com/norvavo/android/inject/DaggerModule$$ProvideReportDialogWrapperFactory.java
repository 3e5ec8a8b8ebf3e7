/*
 * Hands out ReportDialogWrapper values through Factory.get() by delegating to
 * DaggerModule.provideReportDialogWrapper, which takes no arguments.
 */
package com.norvavo.android.inject;

import com.norvavo.android.dialog.report.ReportDialogWrapper;

import dagger.internal.Factory;

/**
 * Calls provideReportDialogWrapper on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideReportDialogWrapperFactory implements Factory<ReportDialogWrapper> {
  private final DaggerModule module;

  public DaggerModule$$ProvideReportDialogWrapperFactory(DaggerModule module) {
    // Assertion-only; with assertions off, a null module fails later in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ReportDialogWrapper get() {
    ReportDialogWrapper result = module.provideReportDialogWrapper();
    // Enforces the non-null contract of the binding at the point of retrieval.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ReportDialogWrapper> create(DaggerModule module) {
    return new DaggerModule$$ProvideReportDialogWrapperFactory(module);
  }
}
