/*
 * Supplies the list of supported AttachmentType values from
 * DaggerModule.provideSupportedAttachmentTypes, holding only the module because that method takes
 * no arguments.
 */
package com.norvavo.android.inject;

import com.norvavo.android.report.AttachmentType;

import dagger.internal.Factory;

import java.util.ArrayList;

public final class DaggerModule$$ProvideSupportedAttachmentTypesFactory implements Factory<ArrayList<AttachmentType>> {
  public static Factory<ArrayList<AttachmentType>> create(DaggerModule module) {
    return new DaggerModule$$ProvideSupportedAttachmentTypesFactory(module);
  }

  private final DaggerModule module;

  public DaggerModule$$ProvideSupportedAttachmentTypesFactory(DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArrayList<AttachmentType> get() {
    // The list is handed to the caller exactly as returned; this class neither copies nor caches
    // it, and an empty list passes the null check.
    ArrayList<AttachmentType> result = module.provideSupportedAttachmentTypes();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
