/*
 * Supplies the IdentifyFinishedListener binding through
 * DaggerModule.provideIdentifyFinishedListener, which takes no arguments; the module kept from
 * construction is the only state.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.IdentifyFinishedListener;

import dagger.internal.Factory;

/**
 * Calls provideIdentifyFinishedListener on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideIdentifyFinishedListenerFactory implements Factory<IdentifyFinishedListener> {
  private final DaggerModule module;

  public DaggerModule$$ProvideIdentifyFinishedListenerFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IdentifyFinishedListener get() {
    IdentifyFinishedListener result = module.provideIdentifyFinishedListener();
    // Each get() asks the module again, so whether dependents share one listener is the module's
    // choice; a null result is refused with a NullPointerException.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<IdentifyFinishedListener> create(DaggerModule module) {
    return new DaggerModule$$ProvideIdentifyFinishedListenerFactory(module);
  }
}
