/*
 * Supplies the Permission binding by handing DaggerModule.provideBootstrapPermission an
 * ApiResponseCache taken from its provider at each get(). The module and the cache provider are
 * fixed at construction, and a null result is turned into a NullPointerException instead of being
 * returned.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.Permission;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideBootstrapPermission on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideBootstrapPermissionFactory implements Factory<Permission> {
  private final DaggerModule module;
  private final Provider<ApiResponseCache> cacheProvider;

  public DaggerModule$$ProvideBootstrapPermissionFactory(
      DaggerModule module,
      Provider<ApiResponseCache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Permission get() {
    // cacheProvider.get() runs before the module method, so each call uses whatever cache instance
    // the provider gives at that moment.
    Permission result = module.provideBootstrapPermission(cacheProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Permission> create(
      DaggerModule module,
      Provider<ApiResponseCache> cacheProvider) {
    return new DaggerModule$$ProvideBootstrapPermissionFactory(module, cacheProvider);
  }
}
