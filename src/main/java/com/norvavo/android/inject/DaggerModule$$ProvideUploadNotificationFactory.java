/*
 * Supplies an UploadNotification from DaggerModule.provideUploadNotification; that module method
 * takes no arguments, so the module is the only dependency held.
 */
package com.norvavo.android.inject;

import com.norvavo.android.notification.UploadNotification;

import dagger.internal.Factory;

public final class DaggerModule$$ProvideUploadNotificationFactory implements Factory<UploadNotification> {
  public static Factory<UploadNotification> create(DaggerModule module) {
    return new DaggerModule$$ProvideUploadNotificationFactory(module);
  }

  private final DaggerModule module;

  public DaggerModule$$ProvideUploadNotificationFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadNotification get() {
    // Called anew on each get(), and a null result is rejected just below with a
    // NullPointerException.
    UploadNotification result = module.provideUploadNotification();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
