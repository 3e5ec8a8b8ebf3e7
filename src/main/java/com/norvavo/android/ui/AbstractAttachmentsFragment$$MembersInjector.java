/*
 * Injects an AbstractAttachmentsFragment in two steps. The injector for Fragment fills the
 * inherited members first, and then imageOperationManager is set from its provider, with one get()
 * per call.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.logic.ImageOperationManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AbstractAttachmentsFragment$$MembersInjector implements MembersInjector<AbstractAttachmentsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ImageOperationManager> imageOperationManagerProvider;

  public AbstractAttachmentsFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<ImageOperationManager> imageOperationManagerProvider) {  
    // Checked only when Java assertions are enabled. Otherwise a null argument surfaces later,
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert imageOperationManagerProvider != null;
    this.imageOperationManagerProvider = imageOperationManagerProvider;
  }

  public static MembersInjector<AbstractAttachmentsFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<ImageOperationManager> imageOperationManagerProvider) {
    return new AbstractAttachmentsFragment$$MembersInjector(supertypeInjector, imageOperationManagerProvider);
  }

  @Override public void injectMembers(AbstractAttachmentsFragment instance) {
    // A null target fails here, before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The supertype runs first. If it throws, imageOperationManager is left unset.
    supertypeInjector.injectMembers(instance);
    instance.imageOperationManager = imageOperationManagerProvider.get();
  }
}
