/*
 * Sets the bitmap cache field of a LocalAsyncImageLoader from a single provider. The loader's
 * private constructor runs this through the injector, so the cache is present before any load or
 * cancel call reads it.
 */
package com.norvavo.android.ui.util;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocalAsyncImageLoader$$MembersInjector
    implements MembersInjector<LocalAsyncImageLoader> {
  private final Provider<SmallBitmapCache> bitmapCacheProvider;

  public LocalAsyncImageLoader$$MembersInjector(Provider<SmallBitmapCache> bitmapCacheProvider) {    assert bitmapCacheProvider != null;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }

  public static MembersInjector<LocalAsyncImageLoader> create(Provider<SmallBitmapCache> bitmapCacheProvider) {    return new LocalAsyncImageLoader$$MembersInjector(bitmapCacheProvider);
  }

  @Override
  public void injectMembers(LocalAsyncImageLoader instance) {
    // A null instance gets an explicit NullPointerException with a message instead of failing on
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.bitmapCache = bitmapCacheProvider.get();
  }
}
