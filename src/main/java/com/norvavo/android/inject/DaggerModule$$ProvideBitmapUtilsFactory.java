/*
 * Creates BitmapUtils by fetching a Context from its provider and passing it to
 * DaggerModule.provideBitmapUtils, which delegates to BitmapUtils.newInstance. The binding is
 * unscoped and nothing is kept here, so each get() asks the module again.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.util.bitmap.BitmapUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideBitmapUtilsFactory implements Factory<BitmapUtils> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideBitmapUtilsFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    // Asserts fire only when Java assertions are on; with them off, a null provider surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BitmapUtils get() {
    BitmapUtils result = module.provideBitmapUtils(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<BitmapUtils> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideBitmapUtilsFactory(module, contextProvider);
  }
}
