/*
 * Extends the threaded login so that the result also reaches a listener through the UI handler.
 * postResult keeps the base behaviour on the login thread, then posts handleLoginResult to
 * uiHandler, which calls the current listener. The listener defaults to a no-op, so a login
 * without a registered listener still completes.
 */
package com.norvavo.android.session;

import android.content.Context;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.login.LoginResponse;

import javax.inject.Inject;

/**
 * Handles login process in separate thread and delivers the result on the UI handler.
 * 
 */
public class QaLoginHandler extends LoginHandler {

  @Inject
  Handler uiHandler;

  @Inject
  Context context;

  /**
   * Starts as the no-op NULL listener, and the setter ignores null.
   */
  OnLoginFinishedListener finishedListener = OnLoginFinishedListener.NULL;

  @Inject
  public QaLoginHandler(AbstractClient client) {
    super(client);
    // Fills uiHandler and context during construction, so they are set even when the handler is
    // created with new.
    DaggerInjector.get().inject(this);
  }

  public static interface OnLoginFinishedListener {
    static OnLoginFinishedListener NULL = new OnLoginFinishedListener() {
      @Override
      public void onLoginFinished(LoginResponse result) {}
    };

    void onLoginFinished(LoginResponse result);
  }

  void handleLoginResult(LoginResponse loginResponse) {
    finishedListener.onLoginFinished(loginResponse);
  }

  @Override
  void postResult(final LoginResponse loginResponse) {
    super.postResult(loginResponse);
    // The response parameter is final so the posted Runnable can capture it; the listener runs
    // later, on the handler's thread.
    uiHandler.post(new Runnable() {

      @Override
      public void run() {
        handleLoginResult(loginResponse);
      }
    });
  }

  public void setOnLoginFinishedListener(OnLoginFinishedListener listener) {
    // A null listener is ignored, and the previous listener is kept.
    if (listener != null) {
      finishedListener = listener;
    }
  }

}
