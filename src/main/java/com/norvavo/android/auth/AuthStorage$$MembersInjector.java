/*
 * Fills the preferencesStore field of an existing AuthStorage from a Provider. The provider is
 * kept from the constructor or from create, and each injectMembers call asks it for a value again
 * and assigns that value to the field.
 */
package com.norvavo.android.auth;

import com.norvavo.android.ui.util.PreferencesStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AuthStorage$$MembersInjector implements MembersInjector<AuthStorage> {
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public AuthStorage$$MembersInjector(Provider<PreferencesStore> preferencesStoreProvider) {  
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  public static MembersInjector<AuthStorage> create(Provider<PreferencesStore> preferencesStoreProvider) {    
    return new AuthStorage$$MembersInjector(preferencesStoreProvider);
  }

  @Override
  public void injectMembers(AuthStorage instance) {    
    // A null target is refused with NullPointerException rather than silently skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    } else {
      instance.preferencesStore = preferencesStoreProvider.get();
    }
  }
}
