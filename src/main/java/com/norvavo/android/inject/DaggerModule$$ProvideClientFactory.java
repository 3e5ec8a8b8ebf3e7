/*
 * Supplies the AbstractClient binding: each get() first fetches SdkProperties from its provider
 * and passes it to DaggerModule.provideClient. The module and the provider are set once at
 * construction and never reassigned.
 */
package com.norvavo.android.inject;

import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.logic.AbstractClient;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideClient on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideClientFactory implements Factory<AbstractClient> {
  private final DaggerModule module;
  private final Provider<SdkProperties> sdkPropertiesProvider;

  public DaggerModule$$ProvideClientFactory(
      DaggerModule module,
      Provider<SdkProperties> sdkPropertiesProvider) {
    assert module != null;
    this.module = module;
    assert sdkPropertiesProvider != null;
    this.sdkPropertiesProvider = sdkPropertiesProvider;
  }

  @Override
  public AbstractClient get() {
    // The SdkProperties provider is asked on every call and nothing is cached here, so any sharing
    // of SdkProperties is decided by that provider, not by this class.
    AbstractClient result = module.provideClient(sdkPropertiesProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AbstractClient> create(
      DaggerModule module,
      Provider<SdkProperties> sdkPropertiesProvider) {
    return new DaggerModule$$ProvideClientFactory(module, sdkPropertiesProvider);
  }
}
