package com.norvavo.android.util;

import java.util.concurrent.CountDownLatch;

/**
 * Common utility methods
 */
public final class Common {

  private Common() {
  }

  /**
   * Gets the current Unix system timestamp, accurate to seconds
   *
   * @return time in seconds
   */
  public static long getCurrentTimestamp() {
    // Truncates toward zero, e.g. 1500999 ms gives 1500 s.
    return (long) (java.lang.System.currentTimeMillis() / 1000.00);
  }

  /**
   * Like CountDownLatch.await() but catches InterruptedException.
   */
  public static void waitOnLatch(final CountDownLatch latch) {
    if (latch == null) {
      throw new IllegalArgumentException("Countdown latch must not be null");
    }

    boolean waitSuccessful = false;
    // Interrupts are swallowed and the wait resumes, so this returns only when the count reaches
    // zero, and the interrupt status is lost.
    while (!waitSuccessful) {
      try {
        latch.await();
        waitSuccessful = true;
      } catch (InterruptedException ignored) {
        // Eat it, we'll break out of this loop when the wait is successful.
      }
    }
  }

}
