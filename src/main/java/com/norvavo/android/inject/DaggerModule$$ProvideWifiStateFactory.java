/*
 * Supplies a WifiState from a ConnectivityManager and a ManifestProvider: get() takes one value
 * from each provider and passes them, in that order, to DaggerModule.provideWifiState. All three
 * collaborators are required at construction and kept for the object's lifetime, and a null result
 * is turned into a NullPointerException.
 */
package com.norvavo.android.inject;

import android.net.ConnectivityManager;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.util.WifiState;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideWifiStateFactory implements Factory<WifiState> {
  public static Factory<WifiState> create(
      DaggerModule module,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ManifestProvider> manifestProvider) {
    return new DaggerModule$$ProvideWifiStateFactory(
        module, connectivityManagerProvider, manifestProvider);
  }

  private final DaggerModule module;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  /**
   * Although named manifestProvider, this field holds a Provider of ManifestProvider; get() calls
   * its get() to obtain the ManifestProvider itself.
   */
  private final Provider<ManifestProvider> manifestProvider;

  public DaggerModule$$ProvideWifiStateFactory(
      DaggerModule module,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ManifestProvider> manifestProvider) {
    assert module != null;
    this.module = module;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
    assert manifestProvider != null;
    this.manifestProvider = manifestProvider;
  }

  @Override
  public WifiState get() {
    WifiState result = module.provideWifiState(connectivityManagerProvider.get(), manifestProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
