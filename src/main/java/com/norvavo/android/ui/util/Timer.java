/*
 * Measures elapsed wall-clock milliseconds between start and stop and logs them with a label under
 * the TIMER tag.
 */
package com.norvavo.android.ui.util;

import com.norvavo.android.log.LibLog;

public class Timer {
  long start;

  public void start () {
    start = System.currentTimeMillis();
  }

  public void stop (String label) {
    LibLog.log("TIMER", String.format("%s timer says: %d", label, (System.currentTimeMillis() - start)));
    start = 0;
  }
}
