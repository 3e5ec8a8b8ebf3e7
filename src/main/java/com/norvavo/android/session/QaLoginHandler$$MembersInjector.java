/*
 * Fills a QaLoginHandler's injected fields for Dagger. injectMembers first runs the LoginHandler
 * injector for inherited members, then sets context and uiHandler from their providers, calling
 * each provider once per instance.
 */
package com.norvavo.android.session;

import android.content.Context;
import android.os.Handler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QaLoginHandler$$MembersInjector implements MembersInjector<QaLoginHandler> {
  private final MembersInjector<LoginHandler> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Handler> uiHandlerProvider;

  public QaLoginHandler$$MembersInjector(MembersInjector<LoginHandler> supertypeInjector,
      Provider<Context> contextProvider, Provider<Handler> uiHandlerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert uiHandlerProvider != null;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override
  public void injectMembers(QaLoginHandler instance) {
    // A null instance fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.uiHandler = uiHandlerProvider.get();
  }

  public static MembersInjector<QaLoginHandler> create(
      MembersInjector<LoginHandler> supertypeInjector, Provider<Context> contextProvider,
      Provider<Handler> uiHandlerProvider) {
    return new QaLoginHandler$$MembersInjector(supertypeInjector, contextProvider, uiHandlerProvider);
  }
}
