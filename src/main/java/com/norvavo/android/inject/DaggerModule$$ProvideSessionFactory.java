/*
 * Supplies a Session: get() fetches an AbstractClient from its provider, passes it to
 * DaggerModule.provideSession and returns the result, rejecting null. The module and the provider
 * are fixed at construction and reused on every call.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.session.Session;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideSessionFactory implements Factory<Session> {
  public static Factory<Session> create(
      DaggerModule module,
      Provider<AbstractClient> abstractClientProvider) {
    return new DaggerModule$$ProvideSessionFactory(
        module, abstractClientProvider);
  }

  private final DaggerModule module;
  private final Provider<AbstractClient> abstractClientProvider;

  public DaggerModule$$ProvideSessionFactory(
      DaggerModule module,
      Provider<AbstractClient> abstractClientProvider) {
    assert module != null;
    this.module = module;
    assert abstractClientProvider != null;
    this.abstractClientProvider = abstractClientProvider;
  }

  @Override
  public Session get() {
    // Each call asks the provider and the module afresh and nothing is cached here, so any reuse
    // of one Session depends on them.
    Session result = module.provideSession(abstractClientProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
