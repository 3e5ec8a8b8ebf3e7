/*
 * Sets a StepsTextWatcher's bug field from its provider, and rejects a null instance with a
 * NullPointerException.
 */
package com.norvavo.android.ui;

import com.norvavo.android.model.BugModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StepsTextWatcher$$MembersInjector implements MembersInjector<StepsTextWatcher> {
  private final Provider<BugModel> bugProvider;

  public StepsTextWatcher$$MembersInjector(Provider<BugModel> bugProvider) {
    assert bugProvider != null;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<StepsTextWatcher> create(Provider<BugModel> bugProvider) {
    return new StepsTextWatcher$$MembersInjector(bugProvider);
  }

  public void injectMembers(StepsTextWatcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.bug = bugProvider.get();
  }
}
