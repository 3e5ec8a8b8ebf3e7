/*
 * Fills the three injected fields of an existing IdentifyRequest from its providers. Every
 * injectMembers call asks each provider again, so whether two requests share one Configuration,
 * SdkProperties or AppInfo depends on what the provider returns.
 */
package com.norvavo.android.protocol.identify;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class IdentifyRequest$$MembersInjector implements MembersInjector<IdentifyRequest> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<SdkProperties> sdkPropertiesProvider;

  private final Provider<AppInfo> appInfoProvider;

  public IdentifyRequest$$MembersInjector(Provider<Configuration> configurationProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<AppInfo> appInfoProvider) {
    // These assertions run only with assertions enabled; without that, a null provider goes
    // unnoticed until injectMembers calls it.
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert sdkPropertiesProvider != null;
    this.sdkPropertiesProvider = sdkPropertiesProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public void injectMembers(IdentifyRequest instance) {
    // Rejects a null target before any provider is asked, so no field values are created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.configuration = configurationProvider.get();
    instance.sdkProperties = sdkPropertiesProvider.get();
    instance.appInfo = appInfoProvider.get();
  }

  /**
   * Static entry point that takes the same three providers, in the same order, as the constructor.
   */
  public static MembersInjector<IdentifyRequest> create(Provider<Configuration> configurationProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<AppInfo> appInfoProvider) {
    return new IdentifyRequest$$MembersInjector(configurationProvider, sdkPropertiesProvider, appInfoProvider);
  }
}
