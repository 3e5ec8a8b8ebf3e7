/*
 * Injects the BugModel into ProblemTitleFragment. The static create and the constructor hold an
 * injector for Fragment and one provider, and injectMembers applies them in order: supertype
 * first, then the bug field.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.BugModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProblemTitleFragment$$MembersInjector implements MembersInjector<ProblemTitleFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BugModel> bugProvider;

  public ProblemTitleFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<BugModel> bugProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bugProvider != null;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<ProblemTitleFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<BugModel> bugProvider) {  return
      new ProblemTitleFragment$$MembersInjector(supertypeInjector, bugProvider);
  }

  @Override
  public void injectMembers(ProblemTitleFragment instance) {  
    // Rejecting null here keeps a missing fragment from reaching the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Order matters only in that Fragment-level injection completes before bug is set, and the
    // provider is asked for a value on every call.
    supertypeInjector.injectMembers(instance);  instance.bug = bugProvider.get();  }

}
