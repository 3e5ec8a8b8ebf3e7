package com.norvavo.android.logic;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.session.QaLoginHandler;

import javax.inject.Inject;

/**
 * Result of a login with the stored credentials. When it fails the user is asked to log in.
 */
public class SilentLoginFinishedListener implements QaLoginHandler.OnLoginFinishedListener {

    @Inject
    NavigationCenter navigationCenter;

    /**
     * Passed on to the login dialog.
     */
    IdentifyResponse identifyResponse;

    public SilentLoginFinishedListener(IdentifyResponse identifyResponse) {
        this.identifyResponse = identifyResponse;
        DaggerInjector.get().inject(this);
    }

    @Override
    public void onLoginFinished(LoginResponse result) {
        if (result.status == LoginResponse.Status.OK) {
            navigationCenter.onLoginFinished(result);
        } else {
            navigationCenter.showLoginDialog(identifyResponse);
        }
    }
}
