/*
 * Sets SystemCondition's injected fields from two providers. create or the constructor stores the
 * providers, and each injectMembers call asks both for a value and assigns it to the instance's
 * configuration and preferencesStore fields, which therefore must stay visible within this
 * package. A null provider is caught by the asserts only when assertions are enabled, while a null
 * instance always throws NullPointerException.
 */
package com.norvavo.android.conditions.system;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.ui.util.PreferencesStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SystemCondition$$MembersInjector implements MembersInjector<SystemCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public SystemCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  public static MembersInjector<SystemCondition> create(Provider<Configuration> configurationProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    return new SystemCondition$$MembersInjector(configurationProvider, preferencesStoreProvider);
  }

  @Override 
  public void injectMembers(SystemCondition instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The providers are asked again on every call, so whether instances end up shared depends on
    // the providers themselves.
    instance.configuration = configurationProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
  }
}
