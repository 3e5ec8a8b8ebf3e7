/*
 * Fills a StepsAdapter's layoutInflater and bug fields from two providers; create is a factory for
 * this injector.
 */
package com.norvavo.android.ui;

import android.view.LayoutInflater;

import com.norvavo.android.model.BugModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StepsAdapter$$MembersInjector implements MembersInjector<StepsAdapter> {
  private final Provider<LayoutInflater> layoutInflaterProvider;
  private final Provider<BugModel> bugProvider;

  public StepsAdapter$$MembersInjector(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<BugModel> bugProvider) {
    // Asserts are checked only when assertions are enabled.
    assert layoutInflaterProvider != null;
    this.layoutInflaterProvider = layoutInflaterProvider;
    assert bugProvider != null;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<StepsAdapter> create(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<BugModel> bugProvider) {
    return new StepsAdapter$$MembersInjector(layoutInflaterProvider, bugProvider);
  }

  @Override public void injectMembers(StepsAdapter instance) {
    // A null instance is rejected with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each injection asks the providers again; whether the same objects come back depends on how
    // they are bound.
    instance.layoutInflater = layoutInflaterProvider.get();
    instance.bug = bugProvider.get();
  }
}
