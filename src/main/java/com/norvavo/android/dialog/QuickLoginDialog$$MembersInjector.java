/*
 * Fills the injected fields of a QuickLoginDialog: first everything LoginDialog declares, through
 * the supertype injector, then the configuration and image loader from their providers.
 */
package com.norvavo.android.dialog;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuickLoginDialog$$MembersInjector implements MembersInjector<QuickLoginDialog> {
  private final MembersInjector<LoginDialog> supertypeInjector;
  private final Provider<Configuration> configurationProvider;
  private final Provider<LocalAsyncImageLoader> imageLoaderProvider;

  public QuickLoginDialog$$MembersInjector(MembersInjector<LoginDialog> supertypeInjector,
      Provider<Configuration> configurationProvider,
      Provider<LocalAsyncImageLoader> imageLoaderProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails at the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<QuickLoginDialog> create(MembersInjector<LoginDialog> supertypeInjector,
      Provider<Configuration> configurationProvider,
      Provider<LocalAsyncImageLoader> imageLoaderProvider) {
    return new QuickLoginDialog$$MembersInjector(supertypeInjector, configurationProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(QuickLoginDialog instance) {
    // A null instance is rejected up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // LoginDialog's injector in turn fills the ApplauseDialog fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether two dialogs share a Configuration or loader
    // depends on how each provider is scoped.
    instance.configuration = configurationProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }
}
