/*
 * Fills the two injected fields of a NetworkingCondition from the providers it was created with;
 * create is the factory that pairs the two providers. Each injectMembers call asks both providers
 * again.
 */
package com.norvavo.android.conditions.network;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.config.Configuration;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets configuration and manifestProvider on a NetworkingCondition.
 */
public final class NetworkingCondition$$MembersInjector implements MembersInjector<NetworkingCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<ManifestProvider> manifestProvider;

  public NetworkingCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<ManifestProvider> manifestProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider shows up
    // later, inside injectMembers.
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;  
    assert manifestProvider != null;
    this.manifestProvider = manifestProvider;  
  }

  public static MembersInjector<NetworkingCondition> create(Provider<Configuration> configurationProvider, Provider<ManifestProvider> manifestProvider) {
    return new NetworkingCondition$$MembersInjector(configurationProvider, manifestProvider);
  }

  @Override public void injectMembers(NetworkingCondition instance) {
    // A null instance fails here, before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.configuration = configurationProvider.get();
    instance.manifestProvider = manifestProvider.get();
  }
}
