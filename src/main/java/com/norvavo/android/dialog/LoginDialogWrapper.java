package com.norvavo.android.dialog;

import com.norvavo.android.common.User;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.identify.IdentifyResponse;

import java.util.List;

/**
 * Picks the login dialog for an identify result: quick login when the server listed users for this
 * device, otherwise the password (or beta) login dialog.
 */
public class LoginDialogWrapper {

    public LoginDialogWrapper() {
    }

    public void show(IdentifyResponse identifyResponse) {
        LoginDialog dialog;
        List<User> users = identifyResponse != null ? identifyResponse.getUsers() : null;
        if (users != null && !users.isEmpty()) {
            dialog = DaggerInjector.get().getQuickLoginDialog();
        } else {
            dialog = DaggerInjector.get().getPasswordLoginDialog();
        }
        dialog.setIdentifyResponse(identifyResponse);
        dialog.show();
    }
}
