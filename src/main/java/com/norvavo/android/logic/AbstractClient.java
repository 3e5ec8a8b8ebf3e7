package com.norvavo.android.logic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.exception.CaughtExceptionInterface;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.CrashModel;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.Session;

import java.util.List;

import org.json.JSONObject;

/**
 * Abstract class with common functionality of the SDK client.
 */
public abstract class AbstractClient implements CaughtExceptionInterface {
    public static final String TAG = AbstractClient.class.getSimpleName();
    public Context context = DaggerInjector.get().getContext();
    protected Session activeSession;
    protected ConditionWatcher conditionWatcher = DaggerInjector.get().getConditionWatcher();

    protected AbstractClient() {
        // Initialize active session object
        activeSession = Session.create(ConditionWatcher.getFullCondition().toString());
    }

    protected void finish() {
        // Release sensors and receivers (listeners)
        conditionWatcher.unhookAll();

        LibLog.log(TAG, "Finished work for Ovation client");
    }

    /**
     * Returns current {@link com.norvavo.android.session.Session} instance from this client.
     */
    public Session getActiveSession() {
        return activeSession;
    }

    /**
     * Requests user login with given credentials.
     * If a different user logs in while the active session is not local, a new session is created.
     * The active session is then switched to online mode and stored offline sessions get session keys assigned.
     */
    public LoginResponse login(final String username, final String password) {
        AuthStorage authStorage = DaggerInjector.get().getAuthStorage();
        authStorage.clean();
        ApiResponseCache apiResponseCache = DaggerInjector.get().getApiResponseCache();
        LoginResponse loginResponse;
        try {
            LoginRequest request = DaggerInjector.get().getLoginRequest();
            String initialCondition;

            boolean hasDifferentUser = activeSession.hasDifferentUser(username);
            if (hasDifferentUser) {
                initialCondition = ConditionWatcher.getFullCondition().toString();
            } else {
                initialCondition = activeSession.getInitialCondition();
            }

            request.setInitialCondition(initialCondition);

            ApiInterface apiInterface = DaggerInjector.get().getApiInterface();
            loginResponse = apiInterface.login(request, username, password);

            apiResponseCache.setLoginResponse(loginResponse);

            if (loginResponse.status == LoginResponse.Status.OK && loginResponse.bootstrap.permission != Permission.NONE) {
                // Update authorization storage if there is no any error
                authStorage.setAuth(username, password);

                // Create new session if user was changed
                if (!activeSession.isLocal() && hasDifferentUser) {
                    LibLog.log(TAG, "Creating new session as user has changed");
                    activeSession = Session.create(initialCondition);
                }
                activeSession.updateSessionInfo(loginResponse, username);

                activeSession.switchToOnlineMode();

                // Assign session keys to stored offline sessions
                try {
                    setOfflineSessions(username, password, request);
                } catch (ApiInterface.ApiException e) {
                    // The sessions left stay local for a later login; this login still succeeded.
                }

                // Update count of logins on this device
                DaggerInjector.get().getPreferencesStore().updateLoginCount();

                finalizeLogin();
            } else {
                if (loginResponse.status == LoginResponse.Status.BAD_ENVIRONMENT) {
                    DaggerInjector.get().getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context, "Your device has not been recognized. Consult https://sdk.ovation.example/ for more information.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                finish();
            }
        } catch (ApiInterface.ApiException e) {
            loginResponse = LoginResponse.getDefault();
            loginResponse.status = LoginResponse.Status.API_EXCEPTION;
            apiResponseCache.setLoginResponse(loginResponse);
            activeSession.setSessionKey(loginResponse.sessionKey);
        }

        return loginResponse;
    }

    protected abstract void finalizeLogin();

    public void onNetworkConnection() {
        LibLog.log(TAG, "Ovation detected network connection.");

        LibLog.log(TAG, "Active session switching to online mode");
        activeSession.switchToOnlineMode();
    }

    public void putCondition(JSONObject condition, BootstrapConfiguration.Filter filter) {
        activeSession.putCondition(condition, filter);
    }

    /**
     * Stores a log entry in the active session if logging is permitted and the level is high enough.
     */
    public void putLog(long timestamp, String level, String message, String tag, DebugInfo debugInfo) {
        if (DaggerInjector.get().getBootstrapPermission().canLog()) {
            if (BootstrapConfiguration.isLevelAtLeast(level, activeSession.getBootstrap()
                    .getConfiguration().getMinLogLevel())) {
                LogModel log = new LogModel();
                log.setTimestamp(timestamp);
                log.setLevel(level);
                log.setMessage(message);
                log.setTag(tag);
                log.setDebugInfo(debugInfo);
                activeSession.put(log);
            }
        }
    }

    /**
     * Receive a crash notification which had the passed-in message.
     */
    @Override
    public void reportCrash(String message, String crashDebugInfo) {
        Log.i(TAG, "Reporting crash to Ovation.");

        CrashModel crash = new CrashModel();
        crash.setMessage(message);
        crash.setDebugInfo(crashDebugInfo);
        activeSession.put(crash);
    }

    /**
     * Uses given {@link java.lang.Throwable Throwable} object as crash sense.
     */
    @Override
    public void reportCrash(Throwable t) {
        if (t != null) {
            Log.i(TAG, "Reporting crash to Ovation.");

            CrashModel crash = new CrashModel();
            crash.setMessage(t);
            crash.setDebugInfo(t);
            activeSession.put(crash);
        }
    }

    public abstract void scheduleLogin();

    /**
     * Requests stored local sessions and assigns them a session key.
     * Sends requests while there are sessions without key assigned; stops at the first request
     * the server refuses, leaving the remaining sessions local for a later login.
     */
    void setOfflineSessions(final String username, final String password, final LoginRequest request) throws ApiInterface.ApiException {
        DbInterface db = DaggerInjector.get().getDbInterface();
        ApiInterface apiInterface = DaggerInjector.get().getApiInterface();
        List<SessionModel> offlineSessions = db.getLocalSessions();

        while (offlineSessions.isEmpty() == false) {

            for (SessionModel offlineSession : offlineSessions) {
                LoginResponse loginResponse = apiInterface.login(request, username, password);
                if (loginResponse.status == LoginResponse.Status.OK) {
                    offlineSession.setKey(loginResponse.sessionKey);
                    db.updateLocalSession(offlineSession);
                } else {
                    return;
                }
            }

            offlineSessions = db.getLocalSessions();
        }
    }
}
