/*
 * Fills LoginDialog's injectable fields from Dagger providers. create builds an injector that
 * keeps the superclass injector and three providers for reuse. Each injectMembers call runs the
 * superclass injector first, then assigns appInfo, sdkProperties and loginHandler, each from a
 * fresh provider get() call.
 */
package com.norvavo.android.dialog;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.session.QaLoginHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginDialog$$MembersInjector implements MembersInjector<LoginDialog> {
  private final MembersInjector<ApplauseDialog> supertypeInjector;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<SdkProperties> sdkPropertiesProvider;
  private final Provider<QaLoginHandler> loginHandlerProvider;

  public LoginDialog$$MembersInjector(MembersInjector<ApplauseDialog> supertypeInjector, Provider<AppInfo> appInfoProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<QaLoginHandler> loginHandlerProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null argument is stored and fails on first use inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert sdkPropertiesProvider != null;
    this.sdkPropertiesProvider = sdkPropertiesProvider;
    assert loginHandlerProvider != null;
    this.loginHandlerProvider = loginHandlerProvider;
  }

  public static MembersInjector<LoginDialog> create(MembersInjector<ApplauseDialog> supertypeInjector, Provider<AppInfo> appInfoProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<QaLoginHandler> loginHandlerProvider) {  
    return new LoginDialog$$MembersInjector(supertypeInjector, appInfoProvider, sdkPropertiesProvider, loginHandlerProvider);
  }

  @Override
  public void injectMembers(LoginDialog instance) {
    // A null target is rejected before anything runs, so the superclass injector never receives
    // null.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // ApplauseDialog's members are injected before this class's own three fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.appInfo = appInfoProvider.get();
    instance.sdkProperties = sdkPropertiesProvider.get();
    instance.loginHandler = loginHandlerProvider.get();
  }
}
