/*
 * Fills the injectable fields of a base dialog with Dagger: the FrameLayout supertype injector
 * runs first, then the navigation center, context and handler are each fetched from their
 * providers and assigned. create() is a static shortcut for the constructor.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.norvavo.android.navigation.NavigationCenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApplauseDialog$$MembersInjector implements MembersInjector<ApplauseDialog> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<NavigationCenter> navigationCenterProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Handler> handlerProvider;

  public ApplauseDialog$$MembersInjector(MembersInjector<FrameLayout> supertypeInjector,
      Provider<NavigationCenter> navigationCenterProvider, Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // and throws later, on first use in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert navigationCenterProvider != null;
    this.navigationCenterProvider = navigationCenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<ApplauseDialog> create(MembersInjector<FrameLayout> supertypeInjector,
      Provider<NavigationCenter> navigationCenterProvider, Provider<Context> contextProvider,
      Provider<Handler> handlerProvider) {
    return new ApplauseDialog$$MembersInjector(supertypeInjector, navigationCenterProvider, contextProvider, handlerProvider);
  }

  @Override public void injectMembers(ApplauseDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called again for each injected instance, so whether dialogs share one object
    // depends on the provider's own scoping.
    instance.navigationCenter = navigationCenterProvider.get();
    instance.context = contextProvider.get();
    instance.handler = handlerProvider.get();
  }
}
