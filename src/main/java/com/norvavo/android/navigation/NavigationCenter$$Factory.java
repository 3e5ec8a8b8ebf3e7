/*
 * Creates NavigationCenter objects for the injection graph: get() calls the no-argument
 * constructor, then hands the new object to the stored MembersInjector to fill its fields before
 * returning it.
 */
package com.norvavo.android.navigation;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class NavigationCenter$$Factory implements Factory<NavigationCenter> {
  private final MembersInjector<NavigationCenter> membersInjector;

  public NavigationCenter$$Factory(MembersInjector<NavigationCenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public NavigationCenter get() {
    NavigationCenter instance = new NavigationCenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NavigationCenter> create(MembersInjector<NavigationCenter> membersInjector) {
    return new NavigationCenter$$Factory(membersInjector);
  }
}
