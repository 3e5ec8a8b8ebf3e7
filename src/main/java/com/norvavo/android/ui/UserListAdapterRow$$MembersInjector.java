/*
 * Injects a UserListAdapterRow's own imageLoader field after first handing the instance to the
 * injector for its LinearLayout supertype.
 */
package com.norvavo.android.ui;

import android.widget.LinearLayout;

import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserListAdapterRow$$MembersInjector implements MembersInjector<UserListAdapterRow> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<LocalAsyncImageLoader> imageLoaderProvider;

  public UserListAdapterRow$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector,
      Provider<LocalAsyncImageLoader> imageLoaderProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<UserListAdapterRow> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<LocalAsyncImageLoader> imageLoaderProvider) {
    return new UserListAdapterRow$$MembersInjector(supertypeInjector, imageLoaderProvider);
  }

  public void injectMembers(UserListAdapterRow instance) {
    // A null instance is rejected before either injector or provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Supertype members are filled first, then this class's field.
    supertypeInjector.injectMembers(instance);
    instance.imageLoader = imageLoaderProvider.get();
  }
}
