/*
 * Supplies a File by passing a Context from its provider to DaggerModule.provideTempFile and
 * returning it unchanged. Both collaborators are set once in the constructor and read again on
 * each get().
 */
package com.norvavo.android.inject;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.io.File;

public final class DaggerModule$$ProvideTempFileFactory implements Factory<File> {
  public static Factory<File> create(
      DaggerModule module,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideTempFileFactory(
        module, contextProvider);
  }

  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideTempFileFactory(
      DaggerModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // Only the File object is passed along; this class itself does nothing on disk and does not
    // check that the file exists.
    File result = module.provideTempFile(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
