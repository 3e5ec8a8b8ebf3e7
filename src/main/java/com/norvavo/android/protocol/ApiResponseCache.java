/*
 * Keeps the latest identify and login responses. Both start as their getDefault objects with the
 * flags cleared, so the getters return those defaults until a setter runs. getBootstrap picks
 * which stored response supplies the bootstrap.
 */
package com.norvavo.android.protocol;

import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.Bootstrap;

public class ApiResponseCache {
    LoginResponse loginResponse;
    boolean hasLoginResponse;
    IdentifyResponse identifyResponse;
    boolean hasIdentifyResponse;

    public ApiResponseCache() {
        loginResponse = LoginResponse.getDefault();
        hasLoginResponse = false;
        identifyResponse = IdentifyResponse.getDefault();
        hasIdentifyResponse = false;
    }

    public Bootstrap getBootstrap() {
        // Login wins once it is set, even if an identify response is stored later; before either
        // setter runs, this returns the default identify response's bootstrap.
        if (hasLoginResponse) {
            return loginResponse.bootstrap;
        } else {
            return identifyResponse.getBootstrap();
        }
    }

    public IdentifyResponse getIdentifyResponse() {
        return identifyResponse;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setIdentifyResponse(IdentifyResponse identifyResponse) {
        this.identifyResponse = identifyResponse;
        hasIdentifyResponse = true;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
        hasLoginResponse = true;
    }
}
