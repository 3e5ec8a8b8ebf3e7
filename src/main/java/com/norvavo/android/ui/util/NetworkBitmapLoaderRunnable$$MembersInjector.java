/*
 * Populates a NetworkBitmapLoaderRunnable's bitmap decoder, Handler and small bitmap cache from
 * three providers. The runnable's constructor triggers this through the injector, so a later run
 * can download, cache and post the image.
 */
package com.norvavo.android.ui.util;

import android.os.Handler;

import com.norvavo.android.util.bitmap.BitmapUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NetworkBitmapLoaderRunnable$$MembersInjector
    implements MembersInjector<NetworkBitmapLoaderRunnable> {
  private final Provider<BitmapUtils> bitmapUtilsProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<SmallBitmapCache> bitmapCacheProvider;

  /**
   * With assertions disabled these checks are skipped, and a null provider instead surfaces as a
   * NullPointerException on the first injectMembers call.
   */
  public NetworkBitmapLoaderRunnable$$MembersInjector(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider, Provider<SmallBitmapCache> bitmapCacheProvider) {    assert bitmapUtilsProvider != null;
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert bitmapCacheProvider != null;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }

  public static MembersInjector<NetworkBitmapLoaderRunnable> create(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider, Provider<SmallBitmapCache> bitmapCacheProvider) {    return new NetworkBitmapLoaderRunnable$$MembersInjector(bitmapUtilsProvider, handlerProvider, bitmapCacheProvider);
  }

  @Override
  public void injectMembers(NetworkBitmapLoaderRunnable instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.handler = handlerProvider.get();
    // Downloads stored by the runnable are only seen by LocalAsyncImageLoader's cache lookups if
    // this provider returns the same cache instance that the loader received.
    instance.bitmapCache = bitmapCacheProvider.get();
  }
}
