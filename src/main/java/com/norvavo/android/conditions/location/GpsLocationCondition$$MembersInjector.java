/*
 * Fills the configuration and locationManager fields of a GpsLocationCondition for Dagger. create
 * and the constructor store the two providers, and injectMembers calls get on each of them
 * whenever it injects an instance.
 */
package com.norvavo.android.conditions.location;

import android.location.LocationManager;

import com.norvavo.android.config.Configuration;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GpsLocationCondition$$MembersInjector implements MembersInjector<GpsLocationCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<LocationManager> locationManagerProvider;

  public GpsLocationCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<LocationManager> locationManagerProvider) {  
    // These asserts check the providers only when the runtime has assertions enabled.
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;  
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;  
  }

  public static MembersInjector<GpsLocationCondition> create(Provider<Configuration> configurationProvider, Provider<LocationManager> locationManagerProvider) {
    return new GpsLocationCondition$$MembersInjector(configurationProvider, locationManagerProvider);
  }

  @Override public void injectMembers(GpsLocationCondition instance) {
    // A null instance throws before any field is touched or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.configuration = configurationProvider.get();
    instance.locationManager = locationManagerProvider.get();
  }
}
