/*
 * Starts an anonymous session: scheduleLogin signs in with a fixed account and an empty password.
 * After login, finalizeLogin hooks the session's condition filters into the watcher, but only if
 * the bootstrap permission allows logging.
 */
package com.norvavo.android.logic;

import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.session.LoginHandler;

/**
 * In Market mode the client logs in anonymously.
 */
public class MarketClient extends AbstractClient {

    LoginHandler loginHandler = new LoginHandler(this);

    @Override
    public void finalizeLogin() {
        if(activeSession.getBootstrap().permission.canLog()) {
            for(BootstrapConfiguration.Filter filter : activeSession.getBootstrap().getConfiguration().getConditionFilter()) {
                // LOCATION is skipped here, while QaClient hooks every filter.
                if(filter != BootstrapConfiguration.Filter.LOCATION) {
                    conditionWatcher.hook(filter);
                }
            }
        }
    }

    @Override
    public void scheduleLogin() {
        loginHandler.login("anonymous@login.example", "");
    }
}
