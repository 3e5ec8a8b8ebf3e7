/*
 * Sets the single injected field of a ReportDialogWrapper, its Context, from a provider; there is
 * no supertype injector because the wrapper extends Object directly.
 */
package com.norvavo.android.dialog.report;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReportDialogWrapper$$MembersInjector implements MembersInjector<ReportDialogWrapper> {
  private final Provider<Context> contextProvider;

  public ReportDialogWrapper$$MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ReportDialogWrapper> create(Provider<Context> contextProvider) {
    return new ReportDialogWrapper$$MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ReportDialogWrapper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The context is fetched on each injection; the wrapper later uses it to reach the main
    // looper.
    instance.context = contextProvider.get();
  }
}
