/*
 * Fills the four injectable fields of an IdentifyFinishedListener from Dagger providers. create
 * and the constructor only store the providers. Each injectMembers call then asks every provider
 * for a value and writes it straight into the listener's package-visible fields, so the listener
 * can only be used after this has run.
 */
package com.norvavo.android.logic;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.session.QaLoginHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class IdentifyFinishedListener$$MembersInjector implements MembersInjector<IdentifyFinishedListener> {
  private final Provider<NavigationCenter> navigationCenterProvider;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  private final Provider<AuthStorage> authStorageProvider;
  private final Provider<QaLoginHandler> qaLoginHandlerProvider;

  /**
   * Each null check is an assert, so it runs only when assertions are enabled; otherwise a null
   * provider is kept and fails later at get().
   */
  public IdentifyFinishedListener$$MembersInjector(Provider<NavigationCenter> navigationCenterProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<AuthStorage> authStorageProvider, Provider<QaLoginHandler> qaLoginHandlerProvider) {
    assert navigationCenterProvider != null;
    this.navigationCenterProvider = navigationCenterProvider;
    assert apiResponseCacheProvider != null;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
    assert authStorageProvider != null;
    this.authStorageProvider = authStorageProvider;
    assert qaLoginHandlerProvider != null;
    this.qaLoginHandlerProvider = qaLoginHandlerProvider;
  }

  public static MembersInjector<IdentifyFinishedListener> create(Provider<NavigationCenter> navigationCenterProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<AuthStorage> authStorageProvider, Provider<QaLoginHandler> qaLoginHandlerProvider) {
    return new IdentifyFinishedListener$$MembersInjector(navigationCenterProvider, apiResponseCacheProvider, authStorageProvider, qaLoginHandlerProvider);
  }

  @Override public void injectMembers(IdentifyFinishedListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Fields are set in a fixed order, navigation first; if a provider throws, the earlier fields
    // stay set and the later ones keep their previous values.
    instance.navigationCenter = navigationCenterProvider.get();
    instance.apiResponseCache = apiResponseCacheProvider.get();
    instance.authStorage = authStorageProvider.get();
    instance.qaLoginHandler = qaLoginHandlerProvider.get();
  }
}
