/*
 * Fills the three injected fields of ScreenshotEditorActivity. create and the constructor take an
 * injector for the Activity supertype plus one provider per field; injectMembers rejects a null
 * instance, runs the supertype injector first, then assigns navigationCenter, bitmapUtils and
 * imageLoader in that order, each from its own provider.
 */
package com.norvavo.android.ui;

import android.app.Activity;

import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.util.bitmap.BitmapUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScreenshotEditorActivity$$MembersInjector implements MembersInjector<ScreenshotEditorActivity> {
  /**
   * Runs Activity-level injection before any field of this class is set.
   */
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<NavigationCenter> navigationCenterProvider;
  private final Provider<BitmapUtils> bitmapUtilsProvider;
  private final Provider<LocalAsyncImageLoader> imageLoaderProvider;

  /**
   * Every argument is expected to be non-null; the asserts check this only when assertions are
   * enabled at run time.
   */
  public ScreenshotEditorActivity$$MembersInjector(MembersInjector<Activity> supertypeInjector, Provider<NavigationCenter> navigationCenterProvider, Provider<BitmapUtils> bitmapUtilsProvider, Provider<LocalAsyncImageLoader> imageLoaderProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert navigationCenterProvider != null;
    this.navigationCenterProvider = navigationCenterProvider;
    assert bitmapUtilsProvider != null;
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<ScreenshotEditorActivity> create(MembersInjector<Activity> supertypeInjector, Provider<NavigationCenter> navigationCenterProvider, Provider<BitmapUtils> bitmapUtilsProvider, Provider<LocalAsyncImageLoader> imageLoaderProvider) {  return
      new ScreenshotEditorActivity$$MembersInjector(supertypeInjector, navigationCenterProvider, bitmapUtilsProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(ScreenshotEditorActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each field receives the value its provider returns at this call; the injector keeps no copy.
    supertypeInjector.injectMembers(instance);  instance.navigationCenter = navigationCenterProvider.get();  instance.bitmapUtils = bitmapUtilsProvider.get();  instance.imageLoader = imageLoaderProvider.get();  }

}
