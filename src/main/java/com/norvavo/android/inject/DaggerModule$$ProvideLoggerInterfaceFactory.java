/*
 * Wraps DaggerModule.provideLoggerInterface, which creates a new Logger per call, so each
 * injection of LoggerInterface through this factory gets its own logger. A null from the module is
 * turned into a NullPointerException before it reaches dependents.
 */
package com.norvavo.android.inject;

import com.norvavo.android.log.LoggerInterface;

import dagger.internal.Factory;

/**
 * Calls provideLoggerInterface on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideLoggerInterfaceFactory implements Factory<LoggerInterface> {
  private final DaggerModule module;

  public DaggerModule$$ProvideLoggerInterfaceFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoggerInterface get() {
    LoggerInterface result = module.provideLoggerInterface();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<LoggerInterface> create(DaggerModule module) {
    return new DaggerModule$$ProvideLoggerInterfaceFactory(module);
  }
}
