/*
 * Supplies the SmallBitmapCache by taking a Context from its provider and passing it to
 * DaggerModule.provideBitmapCache, which sizes the cache from the app's memory class. That module
 * method is @Singleton, but this factory still calls it on every get(), so reuse depends on the
 * scoped provider placed around it.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.ui.util.SmallBitmapCache;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideBitmapCacheFactory implements Factory<SmallBitmapCache> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideBitmapCacheFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SmallBitmapCache get() {
    SmallBitmapCache result = module.provideBitmapCache(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<SmallBitmapCache> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideBitmapCacheFactory(module, contextProvider);
  }
}
