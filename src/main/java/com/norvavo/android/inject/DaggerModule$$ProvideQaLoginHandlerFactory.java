/*
 * Creates a QaLoginHandler by fetching an AbstractClient from the injected provider and handing it
 * to DaggerModule.provideQaLoginHandler. Both collaborators are stored at construction. The client
 * is requested again on every get(), so the handler receives whatever the provider currently
 * returns.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.session.QaLoginHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls provideQaLoginHandler on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideQaLoginHandlerFactory implements Factory<QaLoginHandler> {
  private final DaggerModule module;
  private final Provider<AbstractClient> abstractClientProvider;

  public DaggerModule$$ProvideQaLoginHandlerFactory(
      DaggerModule module,
      Provider<AbstractClient> abstractClientProvider) {
    assert module != null;
    this.module = module;
    // Checked only with assertions enabled.
    assert abstractClientProvider != null;
    this.abstractClientProvider = abstractClientProvider;
  }

  @Override
  public QaLoginHandler get() {
    QaLoginHandler result = module.provideQaLoginHandler(abstractClientProvider.get());
    // A null handler from the module is reported here rather than at its first use.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<QaLoginHandler> create(
      DaggerModule module,
      Provider<AbstractClient> abstractClientProvider) {
    // Same effect as the constructor, exposed under the Factory type.
    return new DaggerModule$$ProvideQaLoginHandlerFactory(module, abstractClientProvider);
  }
}
