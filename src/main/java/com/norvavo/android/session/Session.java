/*
 * Tracks the current recording session and routes models into local storage and upload. A session
 * starts with a locally generated key marked by SESSION_LOCAL_PREFIX, and create records it
 * through the dao with its initial condition. When switchToOnlineMode runs on the network
 * executor, a local session first tries to log in to obtain a server key. Once the key is not
 * local and logging is permitted, the stored packets are flushed. triggerUploadIfNeeded decides
 * when to do this from elapsed time and accumulated model weight.
 */
package com.norvavo.android.session;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ConditionModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.Bootstrap;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.packet.PacketUploader;
import com.norvavo.android.util.Strings;

import javax.inject.Inject;

import org.json.JSONObject;

public class Session {

  public static final String SESSION_LOCAL_PREFIX = "$local$";

  @Inject
  ApiResponseCache apiResponseCache;

  @Inject
  PacketUploader packetUploader;

  @Inject
  DbInterface dao;

  @Inject
  AuthStorage authStorage;

  @Inject
  NetworkExecutor networkExecutor;

  /**
   * Starts out local and is replaced by the server key after a successful login; isLocal also
   * reads it from the executor's thread.
   */
  String sessionKey;

  /**
   * Time of the last upload trigger, initialized at construction, so the first time-based trigger
   * comes at least a minute after creation.
   */
  long lastPostTime = System.currentTimeMillis();
  /**
   * Sum of getWeight over models counted since the last trigger; it is reset to 0 whenever an
   * upload is triggered.
   */
  long storedItemsWeight = 0;

  String user;

  /**
   * Package-private; code outside the package uses create, which also records the session in the
   * database.
   */
  Session() {
    // Fields are injected here, so dao is ready when create calls startNewSession.
    DaggerInjector.get().inject(this);
    this.sessionKey = generateLocalSessionKey();
    this.user = "";
  }

  public static Session create(String initialCondition) {
    Session session = new Session();
    session.dao.startNewSession(session.sessionKey, initialCondition);
    return session;
  }

  public static String generateLocalSessionKey() {
    return SESSION_LOCAL_PREFIX + Strings.randomString();
  }

  public void flushPackets() {
    dao.flushPackets();
  }

  public Bootstrap getBootstrap() {
    return apiResponseCache.getBootstrap();
  }
  
  /**
   * Returns true only when a stored username exists and the API answers OK; the session key and
   * user are then replaced through updateSessionInfo. With no username it returns false without
   * calling the API, and an ApiException also yields false.
   */
  public boolean getIdForLocalSession() {
    boolean result = false;
    try {
      LoginRequest loginRequest = DaggerInjector.get().getLoginRequest();
      // The request carries the current session's initial condition, read from the database.
      loginRequest.setInitialCondition(dao.getCurrentSession().getInitialCondition());
      if (!TextUtils.isEmpty(authStorage.getUsername())) {
        LoginResponse loginResponse = DaggerInjector.get().getApiInterface().login(loginRequest, authStorage.getUsername(), authStorage.getPassword());
        if (loginResponse.status == LoginResponse.Status.OK) {
          updateSessionInfo(loginResponse, authStorage.getUsername());
          result = true;
        }
      }
    } catch (ApiInterface.ApiException exception) {
      // session stays local; retried on the next switch to online mode
    }
    return result;
  }

  public String getInitialCondition() {
    return dao.getCurrentSession().getInitialCondition();
  }

  public String getUser() {
    return user;
  }

  public boolean hasDifferentUser(String userIn) {
    // The comparison ignores case, so "Tester" and "tester" count as the same user; a null userIn
    // returns true.
    return !user.equalsIgnoreCase(userIn);
  }

  public boolean hasEmptyUser() {
    return TextUtils.isEmpty(user);
  }

  public boolean isLocal() {
    return sessionKey.startsWith(SESSION_LOCAL_PREFIX);
  }

  /**
   * Synchronized, so concurrent callers store models one at a time. A model is stored only when
   * the bootstrap permission allows logging and the model is not null, and the return value
   * reports whether it was stored.
   */
  public synchronized boolean put(BaseModel model) {
    boolean result = false;
    Bootstrap bootstrap = getBootstrap();
    if (bootstrap.permission.canLog() && null != model) {
      dao.put(model);
      result = true;
    }
    return result;
  }

  public void putCondition(JSONObject data, BootstrapConfiguration.Filter filter) {
    BootstrapConfiguration configuration = getBootstrap().getConfiguration();
    // A condition is recorded only for filters enabled in the bootstrap configuration, and put may
    // still drop it if logging is not permitted.
    if (configuration.getConditionFilter().contains(filter)) {
      ConditionModel condition = new ConditionModel();
      condition.setData(data);
      put(condition);
    }
  }

  public void setSessionKey(String key) {
    // A null or empty key is logged and ignored, leaving the current key in place.
    if (TextUtils.isEmpty(key)) {
      LibLog.log("Cannot set session key to empty one");
    } else {
      sessionKey = key;
    }
  }

  public void switchToOnlineMode() {
    // The login attempt and the flush run on the network executor rather than on the caller's
    // thread.
    networkExecutor.execute(new Runnable() {
      @Override
      public void run() {
        LibLog.log("Switching " + sessionKey + " to ONLINE mode");
        // A failed login leaves the key local, so the following check skips flushing and a later
        // trigger tries again.
        if (isLocal()) {
          getIdForLocalSession();
        }
        Permission permission = DaggerInjector.get().getBootstrapPermission();
        if (!isLocal() && permission.canLog()) {
          flushPackets();
        }
      }
    });
  }

  /**
   * Called per stored model. For example, if the last trigger was 30 seconds ago and weights of 20
   * and then 30 arrive, the second call reaches 50 and triggers. With no added weight, the first
   * call made at least 60 seconds after the last trigger fires instead.
   */
  void triggerUploadIfNeeded(final BaseModel model) {

    long currentTime = System.currentTimeMillis();

    // DateUtils.MINUTE_IN_MILLIS is 60000 ms.
    boolean timeElapsed = currentTime - lastPostTime >= DateUtils.MINUTE_IN_MILLIS;

    storedItemsWeight += model.getWeight();

    // upload after a minute or once enough weight has been stored
    if (timeElapsed || storedItemsWeight >= 50L) {
      LibLog.log("Packet ready to upload");
      lastPostTime = currentTime;
      switchToOnlineMode();
      // Reset right after scheduling; the upload itself runs later on the executor.
      storedItemsWeight = 0;
    }
  }

  public void updateSessionInfo(LoginResponse loginResponse, String user) {
    // The server key replaces the local one both in memory and in the database's current session,
    // so isLocal becomes false.
    sessionKey = loginResponse.sessionKey;
    this.user = user;
    dao.updateCurrentSessionKey(loginResponse.sessionKey);
  }
}
