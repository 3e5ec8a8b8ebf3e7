/*
 * Delegates requests for a PacketUploader to DaggerModule.providePacketUploader, adding only a
 * null check around the module's return value.
 */
package com.norvavo.android.inject;

import com.norvavo.android.session.packet.PacketUploader;

import dagger.internal.Factory;

/**
 * Calls providePacketUploader on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvidePacketUploaderFactory implements Factory<PacketUploader> {
  private final DaggerModule module;

  public DaggerModule$$ProvidePacketUploaderFactory(DaggerModule module) {
    // Only evaluated when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public PacketUploader get() {
    // Called afresh on every get(); the factory caches nothing, so repeated injections reach the
    // module each time.
    PacketUploader result = module.providePacketUploader();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PacketUploader> create(DaggerModule module) {
    return new DaggerModule$$ProvidePacketUploaderFactory(module);
  }
}
