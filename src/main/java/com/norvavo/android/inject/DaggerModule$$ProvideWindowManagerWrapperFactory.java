/*
 * Supplies a WindowManagerWrapper: get() obtains a WindowManager from its provider and passes it
 * to DaggerModule.provideWindowManagerWrapper. The module and the WindowManager provider are fixed
 * at construction; get() fetches the WindowManager anew on every call, and a null result from the
 * module is reported as a NullPointerException instead of being returned.
 */
package com.norvavo.android.inject;

import android.view.WindowManager;

import com.norvavo.android.util.monitor.WindowManagerWrapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DaggerModule$$ProvideWindowManagerWrapperFactory implements Factory<WindowManagerWrapper> {
  public static Factory<WindowManagerWrapper> create(
      DaggerModule module,
      Provider<WindowManager> windowManagerProvider) {
    return new DaggerModule$$ProvideWindowManagerWrapperFactory(
        module, windowManagerProvider);
  }

  private final DaggerModule module;
  private final Provider<WindowManager> windowManagerProvider;

  public DaggerModule$$ProvideWindowManagerWrapperFactory(
      DaggerModule module,
      Provider<WindowManager> windowManagerProvider) {
    assert module != null;
    this.module = module;
    // Like the module check above, this only runs when Java assertions are enabled.
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
  }

  @Override
  public WindowManagerWrapper get() {
    WindowManagerWrapper result = module.provideWindowManagerWrapper(windowManagerProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
