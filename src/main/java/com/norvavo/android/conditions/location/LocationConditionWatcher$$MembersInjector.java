/*
 * Fills the four injected fields of a LocationConditionWatcher for Dagger: locationManager,
 * telephonyManager, manifestProvider and handler. create and the constructor keep the four
 * providers. injectMembers calls get on each, in that order, every time it injects a watcher, so
 * the watcher must not use these fields before injection has run.
 */
package com.norvavo.android.conditions.location;

import android.location.LocationManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.norvavo.android.conditions.ManifestProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocationConditionWatcher$$MembersInjector implements MembersInjector<LocationConditionWatcher> {
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<TelephonyManager> telephonyManagerProvider;
  private final Provider<ManifestProvider> manifestProvider;
  private final Provider<Handler> handlerProvider;

  public LocationConditionWatcher$$MembersInjector(Provider<LocationManager> locationManagerProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<ManifestProvider> manifestProvider, Provider<Handler> handlerProvider) {  
    // Each assert guards one provider only when assertions are enabled. With them off, a null
    // provider is stored and fails only when injectMembers calls it.
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;  
    assert telephonyManagerProvider != null;
    this.telephonyManagerProvider = telephonyManagerProvider;  
    assert manifestProvider != null;
    this.manifestProvider = manifestProvider;  
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;  
  }

  public static MembersInjector<LocationConditionWatcher> create(Provider<LocationManager> locationManagerProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<ManifestProvider> manifestProvider, Provider<Handler> handlerProvider) {
    return new LocationConditionWatcher$$MembersInjector(locationManagerProvider, telephonyManagerProvider, manifestProvider, handlerProvider);
  }

  @Override public void injectMembers(LocationConditionWatcher instance) {
    // Rejects a null watcher before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.locationManager = locationManagerProvider.get();
    instance.telephonyManager = telephonyManagerProvider.get();
    instance.manifestProvider = manifestProvider.get();
    // The handler decides the thread on which the watcher later runs its location registration.
    instance.handler = handlerProvider.get();
  }
}
