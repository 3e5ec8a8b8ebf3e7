/*
 * Builds SmallBitmapCache instances for the injector. Each get() constructs a new cache with the
 * integer from maxsizeProvider, then runs the members injector on it before returning it.
 */
package com.norvavo.android.ui.util;

import dagger.internal.Factory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmallBitmapCache$$Factory implements Factory<SmallBitmapCache> {
  private final MembersInjector<SmallBitmapCache> membersInjector;
  private final Provider<Integer> maxsizeProvider;

  public SmallBitmapCache$$Factory(MembersInjector<SmallBitmapCache> membersInjector, Provider<Integer> maxsizeProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert maxsizeProvider != null;
    this.maxsizeProvider = maxsizeProvider;
  }

  @Override public SmallBitmapCache get() {
    // Constructor arguments are supplied first and field injection second, so any injected fields
    // of the cache are still unset while its constructor runs.
    SmallBitmapCache instance = new SmallBitmapCache(maxsizeProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SmallBitmapCache> create(MembersInjector<SmallBitmapCache> membersInjector, Provider<Integer> maxsizeProvider) {
    return new SmallBitmapCache$$Factory(membersInjector, maxsizeProvider);
  }
}
