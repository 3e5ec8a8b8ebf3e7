/*
 * Resolves the BootstrapConfiguration by fetching the ApiResponseCache from its provider and
 * letting DaggerModule.provideBootstrapConfiguration read the configuration out of the cached
 * bootstrap. The lookup is repeated on each get(), so what an injection receives depends on the
 * cache contents at that moment.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideBootstrapConfigurationFactory implements Factory<BootstrapConfiguration> {
  private final DaggerModule module;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;

  public DaggerModule$$ProvideBootstrapConfigurationFactory(
      DaggerModule module,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    assert module != null;
    this.module = module;
    assert apiResponseCacheProvider != null;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
  }

  @Override
  public BootstrapConfiguration get() {
    // A missing configuration is rejected here with a NullPointerException, while an absent
    // bootstrap already fails inside the module method when it dereferences getBootstrap().
    BootstrapConfiguration result = module.provideBootstrapConfiguration(apiResponseCacheProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BootstrapConfiguration> create(
      DaggerModule module,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    return new DaggerModule$$ProvideBootstrapConfigurationFactory(module, apiResponseCacheProvider);
  }
}
