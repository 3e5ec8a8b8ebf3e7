/*
 * Sets the only injectable field of a SilentLoginFinishedListener, its NavigationCenter, from a
 * Dagger provider. The constructor keeps the provider, and each injectMembers call fetches a value
 * and writes it into the listener, so this must run before the listener uses navigation.
 */
package com.norvavo.android.logic;

import com.norvavo.android.navigation.NavigationCenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SilentLoginFinishedListener$$MembersInjector implements MembersInjector<SilentLoginFinishedListener> {
  private final Provider<NavigationCenter> navigationCenterProvider;

  public SilentLoginFinishedListener$$MembersInjector(Provider<NavigationCenter> navigationCenterProvider) {
    // This null check runs only when assertions are enabled.
    assert navigationCenterProvider != null;
    this.navigationCenterProvider = navigationCenterProvider;
  }

  public static MembersInjector<SilentLoginFinishedListener> create(Provider<NavigationCenter> navigationCenterProvider) {
    return new SilentLoginFinishedListener$$MembersInjector(navigationCenterProvider);
  }

  @Override public void injectMembers(SilentLoginFinishedListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.navigationCenter = navigationCenterProvider.get();
  }
}
