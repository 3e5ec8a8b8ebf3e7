/*
 * Lets an injector obtain a LoginRequest through Factory.get(), which calls
 * DaggerModule.provideLoginRequest and refuses a null result.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.login.LoginRequest;

import dagger.internal.Factory;

/**
 * Calls provideLoginRequest on every get() and keeps no instance of its own.
 */
public final class DaggerModule$$ProvideLoginRequestFactory implements Factory<LoginRequest> {
  private final DaggerModule module;

  public DaggerModule$$ProvideLoginRequestFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginRequest get() {
    // Whether successive calls yield one shared request or fresh ones is decided by the module
    // method, not here.
    LoginRequest result = module.provideLoginRequest();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Equivalent to the constructor but typed as the Factory interface.
   */
  public static Factory<LoginRequest> create(DaggerModule module) {
    return new DaggerModule$$ProvideLoginRequestFactory(module);
  }
}
