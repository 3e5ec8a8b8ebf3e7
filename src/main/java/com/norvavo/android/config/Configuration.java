package com.norvavo.android.config;

import android.content.Context;
import android.text.TextUtils;

import com.norvavo.android.Applause;
import com.norvavo.android.config.key.ApplicationKey;

/**
 * Settings the SDK is started with. Made by the Builder; serverURL and mode are plain fields that
 * may be set directly before the SDK starts.
 */
public class Configuration {

    /**
     * The server used unless the system property norvavo.server.url, the key or the caller says
     * otherwise.
     */
    public static final String DEFAULT_SERVER_URL = "https://sdk.vendor.example";

    public String apiKey;
    public String serverURL = System.getProperty("norvavo.server.url", DEFAULT_SERVER_URL);
    /**
     * Set by a BETA application key; selects the e-mail-only login dialog.
     */
    public boolean betaEnabled = false;
    public Applause.Mode mode = Applause.Mode.QA;
    /**
     * Test-cycle support: the test cycle dialog after login and no anonymous login.
     */
    public boolean withUTest = false;
    public boolean reportOnShakeEnabled = true;
    /**
     * E-mail prefilled in the login dialogs; none by default.
     */
    public String defaultUser;

    Configuration() {
    }

    /**
     * Valid with a recognised application key and a server to talk to. The key is checked again
     * here, so a serverURL set after build() is taken into account.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(serverURL) && ApplicationKey.newInstance(this).isValid();
    }

    public static class Builder {

        private String apiKey;
        private boolean withUTest = false;

        public Builder(Context context) {
        }

        public Builder withAPIKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder withUTestEnabled(boolean withUTest) {
            this.withUTest = withUTest;
            return this;
        }

        /**
         * The application key may change the configuration (a BETA key switches the server and
         * turns on betaEnabled), so it is applied here, once.
         */
        public Configuration build() {
            Configuration configuration = new Configuration();
            configuration.apiKey = apiKey;
            configuration.withUTest = withUTest;
            ApplicationKey.newInstance(configuration).apply();
            return configuration;
        }
    }
}
