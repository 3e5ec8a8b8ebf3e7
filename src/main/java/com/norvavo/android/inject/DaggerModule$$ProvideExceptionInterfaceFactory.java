/*
 * Supplies the CaughtExceptionInterface that receives crash reports, built by
 * DaggerModule.provideExceptionInterface from an AbstractClient taken from its provider on each
 * get(). The module and client provider are fixed at construction.
 */
package com.norvavo.android.inject;

import com.norvavo.android.exception.CaughtExceptionInterface;
import com.norvavo.android.logic.AbstractClient;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideExceptionInterface on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideExceptionInterfaceFactory implements Factory<CaughtExceptionInterface> {
  private final DaggerModule module;
  private final Provider<AbstractClient> abstractClientProvider;

  public DaggerModule$$ProvideExceptionInterfaceFactory(
      DaggerModule module,
      Provider<AbstractClient> abstractClientProvider) {
    assert module != null;
    this.module = module;
    assert abstractClientProvider != null;
    this.abstractClientProvider = abstractClientProvider;
  }

  @Override
  public CaughtExceptionInterface get() {
    // The AbstractClient is obtained first, so an exception thrown while providing it propagates
    // from here before the module runs; a null interface from the module becomes a
    // NullPointerException.
    CaughtExceptionInterface result = module.provideExceptionInterface(abstractClientProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CaughtExceptionInterface> create(
      DaggerModule module,
      Provider<AbstractClient> abstractClientProvider) {
    return new DaggerModule$$ProvideExceptionInterfaceFactory(module, abstractClientProvider);
  }
}
