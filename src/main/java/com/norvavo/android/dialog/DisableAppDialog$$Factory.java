/*
 * Supplies a new DisableAppDialog on every get(): it builds one with the provided context, then
 * has the members injector fill its injected fields. The dialog's constructor has therefore
 * already set its title, body and button before member injection runs.
 */
package com.norvavo.android.dialog;

import android.content.Context;

import dagger.internal.Factory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DisableAppDialog$$Factory implements Factory<DisableAppDialog> {
  private final MembersInjector<DisableAppDialog> membersInjector;
  private final Provider<Context> contextProvider;

  public DisableAppDialog$$Factory(MembersInjector<DisableAppDialog> membersInjector,
      Provider<Context> contextProvider) {  
    // This is checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<DisableAppDialog> create(MembersInjector<DisableAppDialog> membersInjector,
      Provider<Context> contextProvider) {
    return new DisableAppDialog$$Factory(membersInjector, contextProvider);
  }

  @Override public DisableAppDialog get() {
    DisableAppDialog instance = new DisableAppDialog(contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }
}
