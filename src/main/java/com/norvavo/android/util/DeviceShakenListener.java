/*
 * Opens the problem-report dialog when a shake is detected, unless the bootstrap permission
 * forbids logging.
 */
package com.norvavo.android.util;

import android.util.Log;

import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.inject.DaggerInjector;

import javax.inject.Inject;

/**
 * Listens for device being shaken events. When that happens the reporting view opens up.
 */
public class DeviceShakenListener implements ShakeDetector.OnDeviceShakenListener {
  @Inject ReportDialogWrapper reportDialogWrapper;

  public DeviceShakenListener() {
    DaggerInjector.get().inject(this);
  }

  @Override public boolean onDeviceShaken() {

    // The permission is read from the injector on each shake, so a change applies without
    // recreating the listener; when logging is not allowed, it returns false and shows nothing.
    if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
      Log.w("Applause", "onDeviceShaken used in silent mode and was ignored");

      return false;
    }

    Log.v("Applause", "Device shake detected -- opening window for reporting problems");

    reportDialogWrapper.show();

    return true;
  }
}
