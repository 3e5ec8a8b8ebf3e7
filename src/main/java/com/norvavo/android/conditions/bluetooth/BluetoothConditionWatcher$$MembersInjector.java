/*
 * Fills the injectable fields of a BluetoothConditionWatcher for Dagger. create or the constructor
 * stores the two providers. injectMembers, given a non-null watcher, first lets the
 * BroadcastReceiver supertype injector handle inherited members and then sets context from
 * contextProvider.
 */
package com.norvavo.android.conditions.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothConditionWatcher$$MembersInjector implements MembersInjector<BluetoothConditionWatcher> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<Context> contextProvider;

  public BluetoothConditionWatcher$$MembersInjector(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<Context> contextProvider) {  
    // These asserts check the arguments only when the runtime has assertions enabled. With
    // assertions off, a null provider is stored and fails only when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
  }

  public static MembersInjector<BluetoothConditionWatcher> create(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<Context> contextProvider) {
    return new BluetoothConditionWatcher$$MembersInjector(supertypeInjector, contextProvider);
  }

  @Override public void injectMembers(BluetoothConditionWatcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Supertype members are injected before the subclass field, so inherited state is in place
    // first.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
  }
}
