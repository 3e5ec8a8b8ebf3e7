/*
 * Stores and reads a username and password through PreferencesStore. The constructor passes the
 * new object to DaggerInjector so that preferencesStore can be set before any other method uses
 * it.
 */
package com.norvavo.android.auth;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.util.PreferencesStore;

import javax.inject.Inject;

public class AuthStorage {
    @Inject PreferencesStore preferencesStore;

    public AuthStorage() {
        DaggerInjector.get().inject(this);
    }

    public void setAuth(CharSequence username, CharSequence password) {
        // A null or empty username leaves the stored pair unchanged; the password is not checked.
        if (username == null || username.length() == 0) return;

        preferencesStore.putUsernameAndPassword(username, password);
    }

    public String getPassword() {
        return preferencesStore.getPassword();
    }

    public String getUsername() {
        return preferencesStore.getUsername();
    }

    public void clean() {
        preferencesStore.cleanUsernameAndPassword();
    }
}
