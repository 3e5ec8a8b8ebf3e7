/*
 * Fills the ten injectable fields of a NavigationCenter from providers supplied once at
 * construction. The constructor and create() take the providers in the same order, and
 * injectMembers copies one value from each provider into the matching field on every call. The
 * fields it writes are package-private, which is why this class has to sit in the same package as
 * NavigationCenter.
 */
package com.norvavo.android.navigation;

import android.content.Context;
import android.os.Handler;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.util.ShakeDetector;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NavigationCenter$$MembersInjector implements MembersInjector<NavigationCenter> {
  private final Provider<Notifier> notifierProvider;
  private final Provider<AuthStorage> authStorageProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ShakeDetector> shakeDetectorProvider;
  private final Provider<Configuration> configurationProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<WindowManagerWrapper> windowManagerWrapperProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;

  /**
   * Each assert checks a provider for null only when the runtime has Java assertions enabled.
   */
  public NavigationCenter$$MembersInjector(Provider<Notifier> notifierProvider, Provider<AuthStorage> authStorageProvider, Provider<Context> contextProvider, Provider<ShakeDetector> shakeDetectorProvider, Provider<Configuration> configurationProvider, Provider<AppInfo> appInfoProvider, Provider<Handler> handlerProvider, Provider<WindowManagerWrapper> windowManagerWrapperProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<ApiResponseCache> apiResponseCacheProvider) {
    assert notifierProvider != null;
    this.notifierProvider = notifierProvider;
    assert authStorageProvider != null;
    this.authStorageProvider = authStorageProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert shakeDetectorProvider != null;
    this.shakeDetectorProvider = shakeDetectorProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert windowManagerWrapperProvider != null;
    this.windowManagerWrapperProvider = windowManagerWrapperProvider;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
    assert apiResponseCacheProvider != null;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
  }

  @Override public void injectMembers(NavigationCenter instance) {
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each call asks every provider again, so whether two NavigationCenter instances share a
    // Notifier or any other dependency depends on how the providers are scoped, not on this class.
    instance.notifier = notifierProvider.get();
    instance.authStorage = authStorageProvider.get();
    instance.context = contextProvider.get();
    instance.shakeDetector = shakeDetectorProvider.get();
    instance.configuration = configurationProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.handler = handlerProvider.get();
    instance.windowManagerWrapper = windowManagerWrapperProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
    instance.apiResponseCache = apiResponseCacheProvider.get();
  }

  /**
   * Static entry point taking the providers in the constructor's order and returning a new
   * injector.
   */
  public static MembersInjector<NavigationCenter> create(Provider<Notifier> notifierProvider, Provider<AuthStorage> authStorageProvider, Provider<Context> contextProvider, Provider<ShakeDetector> shakeDetectorProvider, Provider<Configuration> configurationProvider, Provider<AppInfo> appInfoProvider, Provider<Handler> handlerProvider, Provider<WindowManagerWrapper> windowManagerWrapperProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<ApiResponseCache> apiResponseCacheProvider) {
    return new NavigationCenter$$MembersInjector(notifierProvider, authStorageProvider, contextProvider, shakeDetectorProvider, configurationProvider, appInfoProvider, handlerProvider, windowManagerWrapperProvider, preferencesStoreProvider, apiResponseCacheProvider);
  }
}
