/*
 * Produces AuthStorage through DaggerModule.provideAuth, which builds a new object per call, so
 * each get() here yields a distinct instance unless a scope wraps the factory. A null result is
 * rejected with a NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.auth.AuthStorage;

import dagger.internal.Factory;

public final class DaggerModule$$ProvideAuthFactory implements Factory<AuthStorage> {
  private final DaggerModule module;

  public DaggerModule$$ProvideAuthFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AuthStorage get() {
    AuthStorage result = module.provideAuth();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AuthStorage> create(DaggerModule module) {
    return new DaggerModule$$ProvideAuthFactory(module);
  }
}
