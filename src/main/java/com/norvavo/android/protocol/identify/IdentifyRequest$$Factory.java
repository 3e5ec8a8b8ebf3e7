/*
 * Supplies IdentifyRequest instances for dependency injection: each get() builds a fresh object
 * with the no-argument constructor and passes it to the members injector to fill its fields.
 */
package com.norvavo.android.protocol.identify;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class IdentifyRequest$$Factory implements Factory<IdentifyRequest> {
  private final MembersInjector<IdentifyRequest> membersInjector;

  public IdentifyRequest$$Factory(MembersInjector<IdentifyRequest> membersInjector) {
    // Checked only when Java assertions are enabled; otherwise a null injector shows up only at
    // the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public IdentifyRequest get() {
    IdentifyRequest instance = new IdentifyRequest();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IdentifyRequest> create(MembersInjector<IdentifyRequest> membersInjector) {
    return new IdentifyRequest$$Factory(membersInjector);
  }
}
