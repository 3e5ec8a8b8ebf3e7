/*
 * Reacts to the outcome of the identify request by caching the response and telling navigation. It
 * then shows the app-disabled dialog, asks the user to log in, or starts a silent login with the
 * stored credentials. The constructor fills its fields through the injector, and QaIdentifyHandler
 * delivers both callbacks through its UI handler.
 */
package com.norvavo.android.logic;

import android.text.TextUtils;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.QaLoginHandler;

import javax.inject.Inject;

public class IdentifyFinishedListener implements QaIdentifyHandler.OnIdentifyFinishedListener {

    @Inject
    NavigationCenter navigationCenter;

    @Inject
    ApiResponseCache apiResponseCache;

    @Inject
    AuthStorage authStorage;

    @Inject
    QaLoginHandler qaLoginHandler;

    public IdentifyFinishedListener() {
        DaggerInjector.get().inject(this);
    }

    @Override
    public void onIdentifyFailed(final IdentifyResponse identifyResponse) {
        // The response is cached even on failure, so the cache holds the fallback response that
        // QaIdentifyHandler builds when the request throws.
        apiResponseCache.setIdentifyResponse(identifyResponse);

        navigationCenter.onIdentifyFailed();
    }

    @Override
    public void onIdentifyFinished(final IdentifyResponse identifyResponse) {
        apiResponseCache.setIdentifyResponse(identifyResponse);

        navigationCenter.onIdentifyFinished();

        // OFFLINE passes this check just like OK, so an offline start still reaches the permission
        // and login steps.
        if(identifyResponse.getResult() != IdentifyResult.OK &&
                identifyResponse.getResult() != IdentifyResult.OFFLINE) {
            // request unsuccessful
            navigationCenter.showAppDisabledDialog();
            return;
        }

        if( identifyResponse.getBootstrap().permission == Permission.NONE ) {
            // app disabled at server side
            navigationCenter.showAppDisabledDialog();
            return;
        }

        String username = authStorage.getUsername();

        // no stored username, so ask the user to log in
        if(TextUtils.isEmpty(username)) {
            navigationCenter.showLoginDialog(identifyResponse);
        } else {
            // try to login silently
            qaLoginHandler.setOnLoginFinishedListener(new SilentLoginFinishedListener(identifyResponse));
            qaLoginHandler.login(username, authStorage.getPassword());
        }

    }

}
