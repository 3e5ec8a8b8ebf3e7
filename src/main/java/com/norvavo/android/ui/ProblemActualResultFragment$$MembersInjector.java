/*
 * Fills the injected bug field of a ProblemActualResultFragment. injectMembers runs the Fragment
 * supertype injector first and then stores the BugModel that the provider returns.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.BugModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProblemActualResultFragment$$MembersInjector implements MembersInjector<ProblemActualResultFragment> {

    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<BugModel> bugProvider;

    public ProblemActualResultFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector,
            Provider<BugModel> bugProvider) {
        // These are checked only when Java assertions are enabled; otherwise a null provider stays
        // stored and fails at injection time.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert bugProvider != null;
        this.bugProvider = bugProvider;
    }

    public static MembersInjector<ProblemActualResultFragment> create(MembersInjector<Fragment> supertypeInjector,
            Provider<BugModel> bugProvider) {
        return new ProblemActualResultFragment$$MembersInjector(supertypeInjector, bugProvider);
    }

    @Override
    public void injectMembers(ProblemActualResultFragment instance) {
        if (instance == null) {
            // A null instance fails here, before either injector runs.
            throw new NullPointerException("Cannot javax.inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.bug = bugProvider.get();
    }
}
