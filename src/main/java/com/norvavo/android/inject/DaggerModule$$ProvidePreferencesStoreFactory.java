/*
 * Assembles a PreferencesStore by pulling a Context, an AppInfo and an ExecutorService from three
 * injected providers and passing them to DaggerModule.providePreferencesStore. The providers are
 * held from construction and read only inside get(), in the order Context, AppInfo,
 * ExecutorService. A provider that throws therefore stops the later ones and the module call. A
 * null store from the module is turned into a NullPointerException.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.ui.util.PreferencesStore;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.concurrent.ExecutorService;

/**
 * Calls providePreferencesStore on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvidePreferencesStoreFactory implements Factory<PreferencesStore> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppInfo> appInfoProvider;
  /**
   * Supplies the ExecutorService argument; the factory keeps no reference to what this provider
   * returns.
   */
  private final Provider<ExecutorService> executorServiceProvider;

  public DaggerModule$$ProvidePreferencesStoreFactory(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<ExecutorService> executorServiceProvider) {
    // Each of these asserts runs only when Java assertions are enabled, so null providers would
    // otherwise be stored and fail inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert executorServiceProvider != null;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public PreferencesStore get() {
    // Java evaluates method arguments left to right, which is what fixes the order in which the
    // three providers are called.
    PreferencesStore result = module.providePreferencesStore(contextProvider.get(), appInfoProvider.get(), executorServiceProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PreferencesStore> create(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<ExecutorService> executorServiceProvider) {
    return new DaggerModule$$ProvidePreferencesStoreFactory(module, contextProvider, appInfoProvider, executorServiceProvider);
  }
}
