/*
 * Dagger factory that builds a QaLoginHandler. get takes an AbstractClient from the provider and
 * passes it to the constructor, then runs the members injector so the @Inject fields are filled
 * before the instance is returned. Every get call creates a new handler.
 */
package com.norvavo.android.session;

import com.norvavo.android.logic.AbstractClient;

import dagger.internal.Factory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class QaLoginHandler$$Factory implements Factory<QaLoginHandler> {
  private final MembersInjector<QaLoginHandler> membersInjector;
  private final Provider<AbstractClient> clientProvider;

  public QaLoginHandler$$Factory(MembersInjector<QaLoginHandler> membersInjector,
      Provider<AbstractClient> clientProvider) {
    // These null checks only run when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public QaLoginHandler get() {
    QaLoginHandler instance = new QaLoginHandler(
        clientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<QaLoginHandler> create(
      MembersInjector<QaLoginHandler> membersInjector,
      Provider<AbstractClient> clientProvider) {
    return new QaLoginHandler$$Factory(membersInjector, clientProvider);
  }
}
