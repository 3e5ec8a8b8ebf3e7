/*
 * Sets the launchCount and preferencesStore fields of an existing BuildCondition from two
 * Providers kept since construction. Each injectMembers call asks both providers again, the launch
 * count first.
 */
package com.norvavo.android.conditions;

import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.ui.util.PreferencesStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BuildCondition$$MembersInjector implements MembersInjector<BuildCondition> {
  private final Provider<LaunchCount> launchCountProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public BuildCondition$$MembersInjector(Provider<LaunchCount> launchCountProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // provider shows up later as a NullPointerException in injectMembers.
    assert launchCountProvider != null;
    this.launchCountProvider = launchCountProvider;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  public static MembersInjector<BuildCondition> create(Provider<LaunchCount> launchCountProvider, Provider<PreferencesStore> preferencesStoreProvider) {    
    return new BuildCondition$$MembersInjector(launchCountProvider, preferencesStoreProvider);
  }

  @Override
  public void injectMembers(BuildCondition instance) {    
    if (instance == null) {
      // Null targets are refused with NullPointerException.
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    } else {
      instance.launchCount = launchCountProvider.get();
      instance.preferencesStore = preferencesStoreProvider.get();
    }
  }
}
