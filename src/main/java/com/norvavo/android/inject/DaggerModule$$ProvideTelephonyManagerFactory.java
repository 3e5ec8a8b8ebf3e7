/*
 * Supplies a TelephonyManager: get() takes a Context from its provider, passes it to
 * DaggerModule.provideTelephonyManager and returns the result. The Context is looked up on every
 * call rather than captured at construction, so the provider decides which Context is used.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideTelephonyManagerFactory implements Factory<TelephonyManager> {
  public static Factory<TelephonyManager> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideTelephonyManagerFactory(
        module, contextProvider);
  }

  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideTelephonyManagerFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    TelephonyManager result = module.provideTelephonyManager(contextProvider.get());
    // A null from the module becomes a NullPointerException here, so an injection point never
    // receives null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
