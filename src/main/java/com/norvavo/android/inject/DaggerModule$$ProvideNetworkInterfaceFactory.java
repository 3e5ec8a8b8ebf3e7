/*
 * Connects DaggerModule.provideNetworkInterface to dagger's Factory interface: get() forwards the
 * call and checks that the returned NetworkInterface is not null.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.NetworkInterface;

import dagger.internal.Factory;

/**
 * Calls provideNetworkInterface on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideNetworkInterfaceFactory implements Factory<NetworkInterface> {
  private final DaggerModule module;

  public DaggerModule$$ProvideNetworkInterfaceFactory(DaggerModule module) {
    assert module != null;
    // Assertions must be enabled for the preceding check to fire.
    this.module = module;
  }

  @Override
  public NetworkInterface get() {
    // No arguments are passed; the module alone decides which NetworkInterface comes back.
    NetworkInterface result = module.provideNetworkInterface();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<NetworkInterface> create(DaggerModule module) {
    return new DaggerModule$$ProvideNetworkInterfaceFactory(module);
  }
}
