/*
 * Injects the report dialog wrapper into a DeviceShakenListener. The provider is stored once, and
 * each injectMembers call takes one value from it and assigns it to the target's field.
 */
package com.norvavo.android.util;

import com.norvavo.android.dialog.report.ReportDialogWrapper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceShakenListener$$MembersInjector implements MembersInjector<DeviceShakenListener> {
  private final Provider<ReportDialogWrapper> reportDialogWrapperProvider;

  public DeviceShakenListener$$MembersInjector(Provider<ReportDialogWrapper> reportDialogWrapperProvider) {
    assert reportDialogWrapperProvider != null;
    this.reportDialogWrapperProvider = reportDialogWrapperProvider;
  }

  public static MembersInjector<DeviceShakenListener> create(Provider<ReportDialogWrapper> reportDialogWrapperProvider) {
    return new DeviceShakenListener$$MembersInjector(reportDialogWrapperProvider);
  }

  @Override public void injectMembers(DeviceShakenListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Direct field assignment requires reportDialogWrapper to stay non-private and in this
    // package.
    instance.reportDialogWrapper = reportDialogWrapperProvider.get();
  }
}
