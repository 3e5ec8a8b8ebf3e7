/*
 * Fills the four injected fields of GalleryImporter from providers. create and the constructor
 * both store the providers. Each injectMembers call takes one value from every provider and
 * assigns it to the matching package-visible field. GalleryImporter's constructor asks the
 * injector to inject it before it uses bug, so these fields are set by then.
 */
package com.norvavo.android.report;

import android.content.Context;
import android.os.Handler;

import com.norvavo.android.model.BugModel;
import com.norvavo.android.util.bitmap.BitmapUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GalleryImporter$$MembersInjector implements MembersInjector<GalleryImporter> {
  private final Provider<Handler> handlerProvider;
  private final Provider<BugModel> bugProvider;
  private final Provider<BitmapUtils> bitmapUtilsProvider;
  private final Provider<Context> contextProvider;

  public GalleryImporter$$MembersInjector(Provider<Handler> handlerProvider,
                                          Provider<BugModel> bugProvider,
                                          Provider<BitmapUtils> bitmapUtilsProvider,
                                          Provider<Context> contextProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider is stored
    // and fails later, when get is called on it.
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert bugProvider != null;
    this.bugProvider = bugProvider;
    assert bitmapUtilsProvider != null;
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(GalleryImporter instance) {
    // A null target is rejected at once with an explicit NullPointerException, before any provider
    // is read.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // get is called once per injection for each provider; whether repeated injections share one
    // instance depends on how each provider is bound.
    instance.handler = handlerProvider.get();
    instance.bug = bugProvider.get();
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * A static factory that does the same as calling the constructor.
   */
  public static MembersInjector<GalleryImporter> create(Provider<Handler> handlerProvider,
                                                        Provider<BugModel> bugProvider,
                                                        Provider<BitmapUtils> bitmapUtilsProvider,
                                                        Provider<Context> contextProvider) {
    return new GalleryImporter$$MembersInjector(handlerProvider,
                                            bugProvider,
                                            bitmapUtilsProvider,
                                            contextProvider);
  }

}
