/*
 * Supplies a WifiNetworkingCondition built from two system services: get() fetches a WifiManager
 * and a ConnectivityManager from their providers and passes both to
 * DaggerModule.provideWifiNetworkCondition. The constructor only stores the module and both
 * providers; nothing is fetched until get() is called, so each call sees whatever the providers
 * return at that moment.
 */
package com.norvavo.android.inject;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.norvavo.android.conditions.network.WifiNetworkingCondition;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideWifiNetworkConditionFactory implements Factory<WifiNetworkingCondition> {
  public static Factory<WifiNetworkingCondition> create(
      DaggerModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new DaggerModule$$ProvideWifiNetworkConditionFactory(
        module, wifiManagerProvider, connectivityManagerProvider);
  }

  private final DaggerModule module;
  private final Provider<WifiManager> wifiManagerProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public DaggerModule$$ProvideWifiNetworkConditionFactory(
      DaggerModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    assert module != null;
    this.module = module;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public WifiNetworkingCondition get() {
    // The WifiManager provider is queried before the ConnectivityManager provider, since Java
    // evaluates arguments left to right; this order must match the parameters of the module
    // method.
    WifiNetworkingCondition result = module.provideWifiNetworkCondition(wifiManagerProvider.get(), connectivityManagerProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
