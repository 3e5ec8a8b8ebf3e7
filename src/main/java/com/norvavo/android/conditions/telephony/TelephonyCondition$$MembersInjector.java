/*
 * Gives a TelephonyCondition its four dependencies, one Provider for each. The providers are held
 * from construction, and each injectMembers call asks every provider once and writes the result
 * straight into the target's package-visible fields.
 */
package com.norvavo.android.conditions.telephony;

import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.ui.util.PreferencesStore;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets configuration, telephonyManager, preferencesStore and packageManager on a
 * TelephonyCondition.
 */
public final class TelephonyCondition$$MembersInjector implements MembersInjector<TelephonyCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<TelephonyManager> telephonyManagerProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;
  private final Provider<PackageManager> packageManagerProvider;

  public TelephonyCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<PackageManager> packageManagerProvider) {  
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is kept
    // and fails with a NullPointerException at its get() in injectMembers.
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;  
    assert telephonyManagerProvider != null;
    this.telephonyManagerProvider = telephonyManagerProvider;  
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;  
    assert packageManagerProvider != null;
    this.packageManagerProvider = packageManagerProvider;  
  }

  /**
   * Static factory taking the same arguments, with the same checks, as the constructor.
   */
  public static MembersInjector<TelephonyCondition> create(Provider<Configuration> configurationProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<PackageManager> packageManagerProvider) {
    return new TelephonyCondition$$MembersInjector(configurationProvider, telephonyManagerProvider, preferencesStoreProvider, packageManagerProvider);
  }

  @Override public void injectMembers(TelephonyCondition instance) {
    // A null target is rejected before any provider is asked, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Fields are set in declaration order with one get() each. If a provider throws, the fields
    // after it keep their old values.
    instance.configuration = configurationProvider.get();
    instance.telephonyManager = telephonyManagerProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
    instance.packageManager = packageManagerProvider.get();
  }
}
