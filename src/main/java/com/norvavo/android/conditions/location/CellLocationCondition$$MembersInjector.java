/*
 * Fills the telephonyManager and configuration fields of a CellLocationCondition for Dagger.
 * create and the constructor store the two providers, and injectMembers calls get on each of them
 * every time it injects an instance.
 */
package com.norvavo.android.conditions.location;

import android.telephony.TelephonyManager;

import com.norvavo.android.config.Configuration;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CellLocationCondition$$MembersInjector implements MembersInjector<CellLocationCondition> {
  private final Provider<TelephonyManager> telephonyManagerProvider;
  private final Provider<Configuration> configurationProvider;

  public CellLocationCondition$$MembersInjector(Provider<TelephonyManager> telephonyManagerProvider, Provider<Configuration> configurationProvider) {  
    // Asserts run only when assertions are enabled for the runtime, so otherwise they do not stop
    // null providers.
    assert telephonyManagerProvider != null;
    this.telephonyManagerProvider = telephonyManagerProvider;  
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;  
  }

  public static MembersInjector<CellLocationCondition> create(Provider<TelephonyManager> telephonyManagerProvider, Provider<Configuration> configurationProvider) {
    return new CellLocationCondition$$MembersInjector(telephonyManagerProvider, configurationProvider);
  }

  @Override public void injectMembers(CellLocationCondition instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.telephonyManager = telephonyManagerProvider.get();
    instance.configuration = configurationProvider.get();
  }
}
