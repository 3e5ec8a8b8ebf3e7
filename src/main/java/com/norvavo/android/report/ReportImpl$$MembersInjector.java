/*
 * Injects the Context field of ReportImpl. injectMembers rejects a null instance with a
 * NullPointerException and reads the provider once per call. create is a static factory that does
 * the same as the constructor.
 */
package com.norvavo.android.report;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReportImpl$$MembersInjector implements MembersInjector<ReportImpl> {
  private final Provider<Context> contextProvider;

  public ReportImpl$$MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ReportImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }

  public static MembersInjector<ReportImpl> create(Provider<Context> contextProvider) {
    return new ReportImpl$$MembersInjector(contextProvider);
  }

}
