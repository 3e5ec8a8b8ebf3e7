/*
 * Runs a login on a background thread. login stores the credentials in fields and starts a
 * low-priority thread, whose run calls the client's login and passes the response to postResult.
 * On an OK status, postResult registers the contextual feedback receiver; QaLoginHandler overrides
 * postResult to add its own delivery.
 */
package com.norvavo.android.session;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.login.LoginResponse;

/**
 * Handles login process in separate thread.
 * 
 */
public class LoginHandler implements Runnable {
  private static final String TAG = LoginHandler.class.getSimpleName();

  private AbstractClient client;
  protected String email;
  private String password;

  public LoginHandler(AbstractClient client) {
    this.client = client;
  }

  public void login(String email, String password) {
    LibLog.log(TAG, "Logging in as " + email);
    // These fields are set before start(), which makes them visible to the new thread's run.
    this.email = email;
    this.password = password;
    Thread thread = new Thread(this);
    thread.setName("ApplauseLogin");
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  /**
   * Called from run, so it executes on the login thread, not on the caller's thread.
   */
  void postResult(LoginResponse loginResponse) {
    if (loginResponse.status == LoginResponse.Status.OK) {
      DaggerInjector.get().getContextualFeedbackReceiver().register();
    }
  }

  @Override
  public void run() {
    LoginResponse loginResponse = client.login(email, password);
    postResult(loginResponse);
  }
}
