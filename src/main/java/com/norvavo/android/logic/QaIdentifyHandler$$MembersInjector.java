/*
 * Fills the request, API client, UI handler and finish listener of a QaIdentifyHandler from Dagger
 * providers. The constructor only stores the providers. injectMembers asks each provider for a
 * value every time it runs, so the handler holds whatever each provider returns at that call.
 */
package com.norvavo.android.logic;

import android.os.Handler;

import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.identify.IdentifyRequest;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QaIdentifyHandler$$MembersInjector implements MembersInjector<QaIdentifyHandler> {
  private final Provider<IdentifyRequest> identifyRequestProvider;
  private final Provider<ApiInterface> apiInterfaceProvider;
  private final Provider<Handler> uiHandlerProvider;
  private final Provider<IdentifyFinishedListener> identifyFinishedListenerProvider;

  /**
   * The asserts run only when assertions are enabled; without them a null provider surfaces later
   * as a NullPointerException inside injectMembers.
   */
  public QaIdentifyHandler$$MembersInjector(Provider<IdentifyRequest> identifyRequestProvider, Provider<ApiInterface> apiInterfaceProvider, Provider<Handler> uiHandlerProvider, Provider<IdentifyFinishedListener> identifyFinishedListenerProvider) {
    assert identifyRequestProvider != null;
    this.identifyRequestProvider = identifyRequestProvider;
    assert apiInterfaceProvider != null;
    this.apiInterfaceProvider = apiInterfaceProvider;
    assert uiHandlerProvider != null;
    this.uiHandlerProvider = uiHandlerProvider;
    assert identifyFinishedListenerProvider != null;
    this.identifyFinishedListenerProvider = identifyFinishedListenerProvider;
  }

  public static MembersInjector<QaIdentifyHandler> create(Provider<IdentifyRequest> identifyRequestProvider, Provider<ApiInterface> apiInterfaceProvider, Provider<Handler> uiHandlerProvider, Provider<IdentifyFinishedListener> identifyFinishedListenerProvider) {
    return new QaIdentifyHandler$$MembersInjector(identifyRequestProvider, apiInterfaceProvider, uiHandlerProvider, identifyFinishedListenerProvider);
  }

  @Override public void injectMembers(QaIdentifyHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Fields are written in order; if a provider throws, the earlier fields stay set and the later
    // ones keep their previous values.
    instance.identifyRequest = identifyRequestProvider.get();
    instance.apiInterface = apiInterfaceProvider.get();
    instance.uiHandler = uiHandlerProvider.get();
    instance.identifyFinishedListener = identifyFinishedListenerProvider.get();
  }
}
