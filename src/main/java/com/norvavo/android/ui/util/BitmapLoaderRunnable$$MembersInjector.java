/*
 * Fills the two injectable fields of a BitmapLoaderRunnable from the providers given at
 * construction. The runnable's constructor asks the injector to do this, so both fields are set
 * before its run method decodes a file and posts the result.
 */
package com.norvavo.android.ui.util;

import android.os.Handler;

import com.norvavo.android.util.bitmap.BitmapUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BitmapLoaderRunnable$$MembersInjector
    implements MembersInjector<BitmapLoaderRunnable> {
  private final Provider<BitmapUtils> bitmapUtilsProvider;

  private final Provider<Handler> handlerProvider;

  /**
   * These asserts only run when assertions are enabled. Otherwise a null provider goes unnoticed
   * until injectMembers calls get on it and throws a NullPointerException.
   */
  public BitmapLoaderRunnable$$MembersInjector(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider) {    assert bitmapUtilsProvider != null;
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<BitmapLoaderRunnable> create(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider) {    return new BitmapLoaderRunnable$$MembersInjector(bitmapUtilsProvider, handlerProvider);
  }

  @Override
  public void injectMembers(BitmapLoaderRunnable instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.handler = handlerProvider.get();
  }
}
