/*
 * Hands out the ApiResponseCache built by DaggerModule.provideApiResponseCache, calling the module
 * on each get() and rejecting a null result with a NullPointerException. The factory holds no
 * instance, so any sharing of one cache has to come from the scoping applied around it.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.ApiResponseCache;

import dagger.internal.Factory;

public final class DaggerModule$$ProvideApiResponseCacheFactory implements Factory<ApiResponseCache> {
  private final DaggerModule module;

  public DaggerModule$$ProvideApiResponseCacheFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiResponseCache get() {
    ApiResponseCache result = module.provideApiResponseCache();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ApiResponseCache> create(DaggerModule module) {
    return new DaggerModule$$ProvideApiResponseCacheFactory(module);
  }
}
