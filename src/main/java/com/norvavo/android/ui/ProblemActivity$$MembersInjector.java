/*
 * Fills the two injected fields of a ProblemActivity. injectMembers first hands the instance to
 * the ReportActivity injector for the inherited fields, and then sets bitmapCache and bug from
 * their providers, in that order.
 */
package com.norvavo.android.ui;

import com.norvavo.android.model.BugModel;
import com.norvavo.android.ui.util.SmallBitmapCache;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProblemActivity$$MembersInjector implements MembersInjector<ProblemActivity> {

    private final MembersInjector<ReportActivity> supertypeInjector;
    private final Provider<SmallBitmapCache> bitmapCacheProvider;
    private final Provider<BugModel> bugProvider;

    public ProblemActivity$$MembersInjector(MembersInjector<ReportActivity> supertypeInjector,
            Provider<SmallBitmapCache> bitmapCacheProvider, Provider<BugModel> bugProvider) {
        // These checks run only when Java assertions are enabled; without them a null provider is
        // stored and fails when injectMembers calls it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert bitmapCacheProvider != null;
        this.bitmapCacheProvider = bitmapCacheProvider;
        assert bugProvider != null;
        this.bugProvider = bugProvider;
    }

    public static MembersInjector<ProblemActivity> create(MembersInjector<ReportActivity> supertypeInjector,
            Provider<SmallBitmapCache> bitmapCacheProvider, Provider<BugModel> bugProvider) {
        return new ProblemActivity$$MembersInjector(supertypeInjector, bitmapCacheProvider, bugProvider);
    }

    @Override
    public void injectMembers(ProblemActivity instance) {
        // A null instance is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot javax.inject members into a null reference");
        }
        // Fields of the parent class are injected first, so the subclass fields are set last.
        supertypeInjector.injectMembers(instance);
        instance.bitmapCache = bitmapCacheProvider.get();
        instance.bug = bugProvider.get();
    }
}
