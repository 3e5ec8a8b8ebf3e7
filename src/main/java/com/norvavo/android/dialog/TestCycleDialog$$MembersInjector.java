/*
 * Fills a TestCycleDialog's injected fields: ApplauseDialog's fields first via the supertype
 * injector, then appInfo and dao from their providers.
 */
package com.norvavo.android.dialog;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.db.DbInterface;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TestCycleDialog$$MembersInjector implements MembersInjector<TestCycleDialog> {
  private final MembersInjector<ApplauseDialog> supertypeInjector;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<DbInterface> daoProvider;

  /**
   * The asserts check arguments only when assertions are enabled; in normal runs they do not stop
   * a null reaching a field.
   */
  public TestCycleDialog$$MembersInjector(MembersInjector<ApplauseDialog> supertypeInjector,
      Provider<AppInfo> appInfoProvider, Provider<DbInterface> daoProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  public static MembersInjector<TestCycleDialog> create(MembersInjector<ApplauseDialog> supertypeInjector,
      Provider<AppInfo> appInfoProvider, Provider<DbInterface> daoProvider) {
    return new TestCycleDialog$$MembersInjector(supertypeInjector, appInfoProvider, daoProvider);
  }

  @Override
  public void injectMembers(TestCycleDialog instance) {
    // Rejects a null target before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The supertype runs first, so the dialog's own fields are assigned after the inherited ones.
    supertypeInjector.injectMembers(instance);
    instance.appInfo = appInfoProvider.get();
    instance.dao = daoProvider.get();
  }
}
